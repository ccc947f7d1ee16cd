/*
 * Background that fills the whole drawing area with one fixed colour each time it is drawn,
 * covering anything painted before.
 */
package ua.ralleren.engine.backgrounds;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import ua.ralleren.engine.Spawner;

public class Monocolor extends Spawner {
	protected Color c;

	public Monocolor(Color c) {
		this.c = c;
	}

	public void draw(Graphics2D d, Dimension size) {
		d.setPaint(c);
		d.fillRect(0, 0, (int) size.getWidth(), (int) size.getHeight());
	}
}
