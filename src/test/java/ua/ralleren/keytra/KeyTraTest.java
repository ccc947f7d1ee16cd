/*
 * End-to-end tests of the keyboard trainer: the language menu, the falling-letter game on a
 * LinearDrawer, the barrel-swapping game on a ParabolicDrawer, the pause menu and the credits.
 * Root stands in for the engine's top Spawner and holds the current screen. Keys and draws are
 * pushed through Root so that screens hand over to one another as in play. Private parts are
 * reached by reflection: Spawner's adapter field shows what a screen wraps, and Launcher's
 * createLanguageMenu builds the first menu. All drawing goes into one shared 640×500 image.
 */
package ua.ralleren.keytra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.JPanel;

import org.junit.Test;

import ua.ralleren.engine.Game;
import ua.ralleren.engine.Morphable;
import ua.ralleren.engine.Spawner;
import ua.ralleren.engine.adapters.Fade;
import ua.ralleren.engine.adapters.Key;
import ua.ralleren.engine.adapters.Menu;
import ua.ralleren.engine.adapters.Timer;
import ua.ralleren.keytra.GameModel.GameState;

public class KeyTraTest {
	/**
	 * Matches the image size, so a draw covers the whole image and the pixel counts below see
	 * everything drawn.
	 */
	static final Dimension SIZE = new Dimension(640, 500);
	final BufferedImage image = new BufferedImage(640, 500, BufferedImage.TYPE_INT_RGB);
	final Graphics2D g = image.createGraphics();

	/** Holds the current screen, as the Engine's top Spawner does. */
	class Root extends Spawner {
		Root(Morphable screen) {
			super(screen);
		}

		/**
		 * Draws again and again until the held screen is of the wanted type, failing after 500
		 * draws. The loop can only end if drawing swaps the held adapter, for example when a Fade
		 * finishes.
		 */
		Morphable drawUntil(Class<?> type) {
			int draws = 0;
			do {
				draw(g, SIZE);
				assertTrue(draws++ < 500);
			} while (!type.isInstance(adapter));
			return adapter;
		}

		Morphable screen() {
			return adapter;
		}
	}

	/**
	 * Presses with no character, as used for menu navigation.
	 */
	static void keys(Game game, int... codes) {
		for (int code : codes)
			game.press(key(code, KeyEvent.CHAR_UNDEFINED));
	}

	static KeyEvent key(int code, char ch) {
		return new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, code, ch);
	}

	/**
	 * The games read the character, so the key code is left undefined.
	 */
	static KeyEvent typed(char ch) {
		return key(KeyEvent.VK_UNDEFINED, ch);
	}

	/**
	 * Reads Spawner's private adapter field, which gives the screen that a wrapping screen holds,
	 * for example the drawer under a Key.
	 */
	static Object parentOf(Spawner spawner) throws Exception {
		Field adapter = Spawner.class.getDeclaredField("adapter");
		adapter.setAccessible(true);
		return adapter.get(spawner);
	}

	/**
	 * Invokes the private factory on a fresh Launcher, so each call gets a new menu.
	 */
	static Menu languageMenu() throws Exception {
		Method create = Launcher.class.getDeclaredMethod("createLanguageMenu");
		create.setAccessible(true);
		return (Menu) create.invoke(new Launcher());
	}

	/**
	 * A drawer over the empty NullModel, used as the backdrop that the menus sit on.
	 */
	static LinearDrawer backdrop() {
		return new LinearDrawer(new Launcher.NullModel(), Launcher.frames, Launcher.sky);
	}

	@Test
	public void languageMenuPicksTheRangeOfTheGames() throws Exception {
		Menu menu = languageMenu();
		// UP then ENTER picks the entry whose TypeSelector starts at '0'.
		keys(menu, KeyEvent.VK_UP, KeyEvent.VK_ENTER);
		assertEquals('0', ((Launcher.TypeSelector) menu.morph()).from);

		menu = languageMenu();
		// Four DOWNs then SPACE picks the range 'a' to 'z', which is stored in Launcher's static
		// from and to; two morphs reach the GameSpawner.
		keys(menu, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_SPACE);
		Launcher.GameSpawner spawner = (Launcher.GameSpawner) menu.morph().morph();
		assertEquals('a', Launcher.from);
		assertEquals('z', Launcher.to);

		Root root = new Root(spawner.morph());
		keys(root, KeyEvent.VK_ENTER);
		// After ENTER the game shows up as a Key that wraps the drawer, whose model may only hold
		// letters in the chosen range.
		Key game = (Key) root.drawUntil(Key.class);
		GameModel model = ((AbstractDrawer) parentOf(game)).model;
		for (Character c : model.getLetters())
			assertTrue(c.getLetter() >= 'a' && c.getLetter() <= 'z');
	}

	@Test
	public void typingTheFrontLetterScoresAndAWrongKeyMisses() {
		SimpleKeyboardTrainer model = new SimpleKeyboardTrainer(640, 'a', 'z');
		LinearDrawer drawer = new LinearDrawer(model, Launcher.frames, Launcher.sky);
		char front = model.getLetters().get(0).getLetter();
		double shift = model.getShift();
		// The uppercase form of the front letter still counts: it leaves 14 letters, scores 2 and
		// moves shift by 70.
		drawer.press(typed(java.lang.Character.toUpperCase(front)));
		assertEquals(14, model.getLetters().size());
		assertEquals(2, model.getScore());
		assertEquals(shift + 70, model.getShift(), 0);
		drawer.draw(g, SIZE);
		// The typed letter lives on as a dead sprite after the draw, and 300 ticks are enough for
		// it to leave the screen.
		assertEquals(1, model.dead.size());
		for (int i = 0; i < 300; i++)
			model.tick();
		drawer.draw(g, SIZE);
		assertEquals("the dead sprite fell off the bottom", 0, model.dead.size());

		// '0' is outside the range, so it is counted as an error and removes no letter.
		drawer.press(typed('0'));
		assertEquals(1, model.getErrors());
		assertEquals(14, model.getLetters().size());
	}

	@Test
	public void allLettersTypedWinsTheNextLevelAndLosingRestartsIt() {
		SimpleKeyboardTrainer model = new SimpleKeyboardTrainer(640, 'a', 'z');
		LinearDrawer drawer = new LinearDrawer(model, Launcher.frames, Launcher.sky);
		// Typing each front letter in turn empties the row, which wins; morph then gives a Timer
		// and sets up level 2 with 30 letters.
		while (!model.getLetters().isEmpty())
			drawer.press(typed(model.getLetters().get(0).getLetter()));
		assertEquals(GameState.Win, model.getState());
		assertTrue(drawer.morph() instanceof Timer);
		assertEquals(2, model.getLevel());
		assertEquals(30, model.getLetters().size());

		drawer.tick();
		// Ticking until shift goes negative loses; the next morph restarts the same level, going
		// back to Playing with level 2 and 30 letters.
		while (model.getShift() >= 0)
			model.tick();
		assertEquals(GameState.Lose, model.getState());
		assertTrue(drawer.morph() instanceof Timer);
		assertEquals(GameState.Playing, model.getState());
		assertEquals(2, model.getLevel());
		assertEquals(30, model.getLetters().size());
	}

	/** The barrels a (red), b (green), c (red), d (cyan), all visible. */
	static SwappingKeyboardTreiner barrels() {
		SwappingKeyboardTreiner model = new SwappingKeyboardTreiner(1920, 'a', 'z');
		// Both lists are cleared so the test controls every barrel; each new one sits at DISTANCE
		// with the colour index from colors.
		model.characters.clear();
		model.elements.clear();
		int[] colors = { 0, 1, 0, 2 };
		for (int i = 0; i < colors.length; i++)
			model.characters.add(new Character((char) ('a' + i), SwappingKeyboardTreiner.DISTANCE, 0, colors[i]));
		return model;
	}

	@Test
	public void swappingBarrelsMakesAPairThatVanishes() {
		SwappingKeyboardTreiner model = barrels();
		ParabolicDrawer drawer = new ParabolicDrawer(model, Launcher.barrel, Launcher.back);
		int score = model.getScore();
		double shift = model.getShift();
		// By the asserts, typing 'a' swaps the colours of a and b, so b turns red next to red c.
		// That pair vanishes into elements, gives 2 points and moves shift by more than 100.
		drawer.press(typed('a'));
		// Ticks until the barrel count changes, with a limit of 100 ticks.
		for (int i = 0; model.getLetters().size() == 4; i++) {
			assertTrue(i < 100);
			drawer.tick();
		}
		StringBuilder left = new StringBuilder();
		for (Character c : model.getLetters())
			left.append(c.getLetter()).append(c.getColor());
		assertEquals("a1d2", left.toString());
		assertEquals(score + 2, model.getScore());
		assertTrue(model.getShift() > shift + 100);
		assertTrue(model.elements.containsAll(Arrays.asList('b', 'c')));
	}

	@Test
	public void aLetterNotVisibleOrNotThereIsAMiss() {
		SwappingKeyboardTreiner model = barrels();
		ParabolicDrawer drawer = new ParabolicDrawer(model, Launcher.barrel, Launcher.back);
		// At this shift 'b' is out of view and 'z' is not there at all; both presses are errors
		// and leave nothing selected (-1).
		model.shift = model.getLength() - 150;
		drawer.press(typed('b'));
		drawer.press(typed('z'));
		assertEquals(2, model.getErrors());
		assertEquals(-1, model.selected);
	}

	@Test
	public void noBarrelsLeftWinsAndFallingBehindLoses() {
		SwappingKeyboardTreiner model = barrels();
		ParabolicDrawer drawer = new ParabolicDrawer(model, Launcher.barrel, Launcher.back);
		// No barrels left means a win: morph gives a Timer and the level goes up.
		model.characters.clear();
		assertTrue(drawer.morph() instanceof Timer);
		assertEquals(2, model.getLevel());

		drawer.tick();
		// Shift below -100 means the player has fallen behind, so the game is lost and morph
		// restarts it.
		model.shift = -101;
		assertEquals(GameState.Lose, model.getState());
		assertTrue(drawer.morph() instanceof Timer);
		assertEquals(GameState.Playing, model.getState());
	}

	@Test
	public void barrelsAreDrawnInTheirMasksColour() {
		SwappingKeyboardTreiner model = barrels();
		ParabolicDrawer drawer = new ParabolicDrawer(model, Launcher.barrel, Launcher.back);
		// The expected RGB for each colour index 0 to 4; each barrel must paint more than 1000
		// pixels of exactly that colour.
		int[] rgb = { 0xFF0000, 0x00FF00, 0x00FFFF, 0xFFFF00, 0xFF00FF };
		for (int color = 0; color < rgb.length; color++) {
			model.characters.clear();
			model.characters.add(new Character((char) 0, SwappingKeyboardTreiner.DISTANCE, 0, color));
			drawer.draw(g, SIZE);
			int count = 0;
			for (int x = 0; x < 640; x++)
				for (int y = 0; y < 500; y++)
					if ((image.getRGB(x, y) & 0xFFFFFF) == rgb[color])
						count++;
			assertTrue("colour " + color + ": " + count + " pixels", count > 1000);
		}
	}

	@Test
	public void escapePausesTheGameAndTheMenuGoesBackOrChoosesAgain() throws Exception {
		LinearDrawer backdrop = backdrop();
		Launcher.GameSpawner spawner = new Launcher.GameSpawner(backdrop);
		SimpleKeyboardTrainer model = new SimpleKeyboardTrainer(640, 'a', 'z');
		Root root = new Root(spawner.game(new LinearDrawer(model, Launcher.frames, Launcher.sky)));
		// One root tick reaches the model exactly once.
		root.tick();
		assertEquals(1, model.getTicks());

		// Escape then three ticks must show a Menu with the model frozen. Both Escape and Enter
		// then lead back, and two more ticks give exactly two model ticks.
		for (int back : new int[] { KeyEvent.VK_ESCAPE, KeyEvent.VK_ENTER }) {
			int ticks = model.getTicks();
			keys(root, KeyEvent.VK_ESCAPE);
			root.tick();
			root.tick();
			root.tick();
			assertTrue(root.screen() instanceof Menu);
			assertEquals("paused", ticks, model.getTicks());
			keys(root, back);
			root.tick();
			root.tick();
			assertEquals(ticks + 2, model.getTicks());
		}

		keys(root, KeyEvent.VK_ESCAPE);
		root.tick();
		root.tick();
		Morphable pause = root.screen();
		// DOWN then ENTER takes the pause menu's second entry, which leads to a new Menu over the
		// same backdrop.
		keys(root, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		Morphable menu = root.drawUntil(Menu.class);
		assertNotSame(pause, menu);
		assertSame(backdrop, parentOf((Spawner) menu));
	}

	@Test
	public void creditsStayForTheirTimerThenFadeBackToTheGameMenu() throws Exception {
		LinearDrawer backdrop = backdrop();
		Root root = new Root(new Launcher.GameSpawner(backdrop).morph());
		// Three DOWNs then ENTER open the credits, shown as a Timer.
		keys(root, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
		Morphable credits = root.drawUntil(Timer.class);
		// The credits must stay for exactly 300 ticks; the 301st tick starts a Fade back to a Menu
		// over the backdrop.
		for (int i = 0; i < 300; i++) {
			root.tick();
			assertSame(credits, root.screen());
		}
		root.tick();
		assertTrue(root.screen() instanceof Fade);
		assertSame(backdrop, parentOf((Spawner) root.drawUntil(Menu.class)));
	}
}
