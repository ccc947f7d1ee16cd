/*
 * Base for the game screens, shared by both drawers. Key presses go to the GameModel as
 * lower-cased characters, and each tick advances the model. A lost round re-initialises the model
 * and a won round levels it up, and either case then switches to a timed text screen built around
 * this drawer. drawStatus paints the misses, score, remaining letters and level for subclasses.
 */
package ua.ralleren.keytra;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import ua.ralleren.engine.Morphable;
import ua.ralleren.engine.Spawner;
import ua.ralleren.engine.adapters.Text;
import ua.ralleren.engine.adapters.Timer;

public class AbstractDrawer extends Spawner{
	protected GameModel model;
	@Override
	public void press(KeyEvent press) {
		model.checkKey(java.lang.Character.toLowerCase(press.getKeyChar()));
	}
	@Override
	public Morphable morph() {
		// Returns at once while morphed is set; tick clears the flag again.
		if (morphed) return this;
		switch (model.getState()) {
		case Lose:
			// The model is reset here, before the message screen is built, so the next round
			// starts from fresh letters.
			model.init();
			return morph(new Timer(new Text(this, Color.CYAN, Launcher.menuFont,
					"Былинный отказ!","Нет пути!", "Уровень снова!"),this,62));
		case Win:
			model.speedUp();
			return morph(new Timer(new Text(this, Color.CYAN, Launcher.menuFont,
					"Тотальная победа!", "Cледующий уровень!!1"),this,62));
		}
		return this;
	}
	protected void drawStatus(Graphics2D graph) {
		// The placeholder model used behind the menus gets no status line.
		if (model instanceof Launcher.NullModel) return;
		graph.setColor(Color.WHITE);
		graph.setFont(Launcher.letterFont);
		String[] strs = {"Мимо:"+model.getErrors(),"Очки: "+model.getScore(),"Еще: "+model.getLetters().size(),"Уровень: "+model.getLevel()};
		for (int i = 0;i<strs.length; i++)
			graph.drawString(strs[i], 20+i*150, 30);
	}
	@Override
	public void tick() {
		morphed =false;
		model.tick();
	}
}
