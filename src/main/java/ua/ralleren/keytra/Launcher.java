/*
 * Application entry and scene set-up. The static initialiser loads images and fonts from /res. run
 * builds a 640x500 Engine whose intro text fades into a language menu, puts it in a fixed-size
 * frame with focus-recovery listeners, and hands control to engine.run. Choosing a language stores
 * a character range in the static from and to fields through TypeSelector. GameSpawner then reads
 * that range to build three game variants and an info screen, wrapping each game so Escape opens a
 * pause menu.
 */
package ua.ralleren.keytra;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ua.ralleren.engine.Engine;
import ua.ralleren.engine.Morphable;
import ua.ralleren.engine.Spawner;
import ua.ralleren.engine.adapters.Block;
import ua.ralleren.engine.adapters.Fade;
import ua.ralleren.engine.adapters.Key;
import ua.ralleren.engine.adapters.Menu;
import ua.ralleren.engine.adapters.Menu.MenuItem;
import ua.ralleren.engine.adapters.Quit;
import ua.ralleren.engine.adapters.Text;
import ua.ralleren.engine.adapters.Timer;
import ua.ralleren.engine.backgrounds.Monocolor;

public class Launcher implements Runnable {

	public static final int FADE_DELAY = 6;

	/**
	 * Names are prefix + 1-based index + suffix, so back reads /res/0001.jpg up to /res/0005.jpg
	 * and frames reads /res/1.png up to /res/5.png.
	 */
	static Image[] frames = loadFrames(new Image[5], "", ".png");
	static Image[] ducks = loadFrames(new Image[1], "Duck", ".png");
	static Image[] back = loadFrames(new Image[5], "000", ".jpg");

	static Image sky, river, barrel;
	static Font menuFont, letterFont;

	/**
	 * Character range of the chosen alphabet; written by TypeSelector.morph and read whenever
	 * GameSpawner builds new models.
	 */
	static char from = '0';
	static char to = '9';

	static {
		// Both streams are closed by try-with-resources. Any failure is only printed, so fields
		// not yet assigned at that point stay null.
		try (InputStream menu = Launcher.class.getResourceAsStream("/res/menu.ttf");
				InputStream letters = Launcher.class.getResourceAsStream("/res/font.ttf")) {
			sky = ImageIO.read(Launcher.class.getResource("/res/back.jpg"));
			river = ImageIO.read(Launcher.class.getResource("/res/river.jpg"));
			barrel = ImageIO.read(Launcher.class.getResource("/res/barrel.png"));
			menuFont = Font.createFont(Font.PLAIN,
					new BufferedInputStream(menu)).deriveFont(24.0f);
			letterFont = Font.createFont(Font.PLAIN,
					new BufferedInputStream(letters)).deriveFont(24.0f);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private static Image[] loadFrames(Image[] frames, String prefix, String suffix) {
		// A frame whose read throws IOException is reported and its slot stays null; the array is
		// returned either way.
		for (int i = 0; i < frames.length; i++)
			try {
				frames[i] = ImageIO.read(Launcher.class.getResource("/res/" + prefix + (i + 1) + suffix));
			} catch (IOException e) {
				e.printStackTrace();
			}
		return frames;
	}

	public void run() {
		final Engine engine = new Engine(640, 500);
		engine.requestFocusInWindow();

		// Requests focus both ways; it is always posted through invokeLater so it runs on the
		// event dispatch thread.
		final Runnable focusGainer = new Runnable() {
			public void run() {
				engine.requestFocus();
				engine.requestFocusInWindow();
			}
		};
		Morphable m;
		// The intro text is kept in m so that the same instance is shown under the timer and is
		// also the starting screen of the fade into the language menu.
		engine.setAdapter(new Spawner(
				new Timer(
						new Fade(m = new Text(new Monocolor(Color.BLACK), new Text.TextItem("Kestrel's", Color.DARK_GRAY, letterFont.deriveFont(16.0f)),new Text.TextItem("KeyTra", Color.WHITE, letterFont.deriveFont(42.0f))),
								FADE_DELAY), new Fade(m, createLanguageMenu(),FADE_DELAY),100)) {
		});
		JFrame frame = new JFrame();
		frame.setContentPane(engine);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Clicking anywhere on the frame hands keyboard focus back to the engine.
		frame.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				SwingUtilities.invokeLater(focusGainer);
			}
		});
		engine.addFocusListener(new FocusAdapter() {
			long lastGain;

			public void focusGained(FocusEvent e) {
				System.out.println("gained");
				lastGain = System.currentTimeMillis();
			}

			// Focus lost within one second of being gained is requested again; a later loss is
			// left alone.
			public void focusLost(FocusEvent e) {
				if (System.currentTimeMillis() - lastGain < 1000)
					SwingUtilities.invokeLater(focusGainer);
			}
		});
		frame.setResizable(false);
		frame.pack();
		frame.setVisible(true);
		SwingUtilities.invokeLater(focusGainer);
		// Called last, after the frame is visible and a focus request has been queued.
		engine.run();
	}

	private Morphable createLanguageMenu() {
		// One LinearDrawer over a NullModel is the animated backdrop for the language menu and for
		// the GameSpawner menu it leads to.
		Morphable b = new LinearDrawer(new NullModel(),frames, sky);
		return new Menu(b, new MenuItem[] {
				new MenuItem("Русская", new TypeSelector(b, 'а', 'я'),Color.YELLOW, menuFont),
				new MenuItem("Английская", new TypeSelector(b, 'a', 'z'),Color.RED),
				new MenuItem("Цифровая", new TypeSelector(b, '0', '9'),Color.MAGENTA),
		});
	}

	/**
	 * Placeholder model: it ignores keys, does nothing on init and always reports Playing, so
	 * AbstractDrawer.morph never leaves it and drawStatus skips it. Its inherited tick still
	 * scrolls, by 1 + 0.2 * 1 = 1.2 per tick at level 1.
	 */
	static class NullModel extends GameModel {

		NullModel() {
			super(640, '0', '9');
		}

		public void checkKey(char keyChar) {
		}

		public void init() {
		}

		public GameState getState() {
			return GameState.Playing;
		}

	}

	static class TypeSelector extends Spawner {
		char from, to;

		TypeSelector(Morphable adapter, char from, char to) {
			super(adapter);
			this.from = from;
			this.to = to;
		}

		/**
		 * The range must be stored before GameSpawner exists, because the unqualified from and to
		 * read in GameSpawner.morph are these static fields.
		 */
		public Morphable morph() {
			Launcher.from = from;
			Launcher.to = to;
			return new GameSpawner(adapter);
		}

	}

	static class GameSpawner extends Spawner {
		/**
		 * Escape on a running game builds a pause menu over a Block of the game. Continue wraps
		 * the game again with the same Escape handling, pointing back to this pause spawner, so
		 * pausing can repeat; that Key is also passed to setEscape. Choose fades back to this
		 * GameSpawner, and Leave fades to Quit.
		 */
		public Morphable game(final Morphable game) {
			return new Key(game, KeyEvent.VK_ESCAPE, new Spawner() {
				public Morphable morph() {
					Block b;
					Key k;
					return new Menu(b = new Block(game, "time"), new MenuItem[] {
							new MenuItem("Продолжать", k = new Key(game, KeyEvent.VK_ESCAPE, this),Color.MAGENTA, menuFont),
							new MenuItem("Выбирать", new Fade(b,GameSpawner.this,FADE_DELAY),Color.CYAN),
							new MenuItem("Уходить", new Fade(b,new Quit(),FADE_DELAY),Color.RED),
					}).setEscape(k);
				}});
		}

		GameSpawner(Morphable adapter) {
			super(adapter);
		}

		/**
		 * Models are created each time this runs, from the current range. Example speeds at level
		 * 1: swimming moves 0.5 + 0.2 = 0.7 per tick and flying 2.2 + 0.4 = 2.6. The barrel game
		 * uses a track length of 1920 instead of 640.
		 */
		public Morphable morph() {
			Morphable t;
			return new Menu(adapter, new MenuItem[] {
					new MenuItem("ПЛЫТЬ",
							game(new LinearDrawer(
									new SimpleKeyboardTrainer(640, from, to).setBase(0.5), ducks, river)
									.setDeviationFactor(3).setMiddle(350)), Color.MAGENTA, menuFont),
					new MenuItem("ЛЕТЕТЬ",
							game(new LinearDrawer(new SimpleKeyboardTrainer(640, from, to).setBase(2.2)
									.setStep(0.4), frames, sky)), Color.CYAN),
					new MenuItem("ДВИГАТЬ",
							game(new ParabolicDrawer(new SwappingKeyboardTreiner(1920, from, to).setStep(0.4),
									barrel, back)), Color.YELLOW),
					new MenuItem("УЗНАВАТЬ", new Timer(t = new Text(adapter, Color.BLACK,letterFont, 
							"Кто же наши молодцы?", "А вот они:", "", "Code and 3D by Kestrel",
							"Graphics by Norvin and Ambrel", "Math by Tolmen",
							"Testers: Vesper, Drummel and Quillan", "Enjoy! (= 2009-2010"),new Fade(t,this,FADE_DELAY), 300), Color.GREEN),
					new MenuItem("УХОДИТЬ", new Quit(), Color.RED), }).setFadeDelay(FADE_DELAY);
		}
	}

	public static void main(String[] args) {
		// Disables the Direct3D and DirectDraw Java2D pipelines before any window is created.
		System.setProperty("sun.java2d.d3d", "false");
		System.setProperty("sun.java2d.ddoffscreen","false");
		System.setProperty("sun.java2d.noddraw", "true");
		new Launcher().run();
	}
}
