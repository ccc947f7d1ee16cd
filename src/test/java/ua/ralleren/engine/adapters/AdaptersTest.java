/*
 * Tests three screen adapters (Fade, Block and Key) by pushing calls through them and checking
 * what reaches the wrapped screens. Fade's colours are sampled at one pixel of a drawn image, and
 * Block and Key are checked through the call counts of Probe spawners.
 */
package ua.ralleren.engine.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

import ua.ralleren.engine.Morphable;
import ua.ralleren.engine.Spawner;
import ua.ralleren.engine.backgrounds.Monocolor;

public class AdaptersTest {
    static final Dimension SIZE = new Dimension(20, 20);

    /** Counts the calls that reach it. */
    static class Probe extends Spawner {
        /**
         * Each override only bumps its counter, so a test can read exactly which calls an adapter
         * let through.
         */
        int draws, presses, ticks;

        public void draw(Graphics2D graphics, Dimension size) { draws++; }
        public void press(KeyEvent press) { presses++; }
        public void tick() { ticks++; }
    }

    static KeyEvent key(int code) {
        // Only the key code matters here: the event has a throwaway JPanel source, no modifiers
        // and no character.
        return new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
    }

    @Test
    public void fadeDarkensSwapsLightensAndRemovesItself() {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        Morphable red = new Monocolor(Color.RED), blue = new Monocolor(Color.BLUE);
        Morphable top = new Fade(red, blue, 50);
        int darkest = 255, draws = 0;
        // The Fade gives way by morphing into the blue screen itself, so reaching blue means it
        // removed itself; the draws < 20 check stops the loop if that never happens.
        while (top != blue) {
            top = top.morph();
            top.draw(g, SIZE);
            Color c = new Color(image.getRGB(5, 5));
            // The first frame is still almost full red, so the fade starts from the old screen
            // rather than from dark.
            if (draws++ == 0) assertTrue(c.getRed() > 250);
            // Frames with no blue are the darkening red half, and once any blue shows the red must
            // be 0, so the two colours are never blended.
            if (c.getBlue() == 0) darkest = Math.min(darkest, c.getRed());
            else assertEquals(0, c.getRed());
            assertTrue(draws < 20);
        }
        assertTrue(darkest < 10);
        assertEquals(Color.BLUE.getRGB(), image.getRGB(5, 5));
    }

    @Test
    public void blockLetsThroughOnlyWhatItsLettersDoNotName() {
        Probe keysOnly = new Probe(), noKeys = new Probe();
        // By the asserts, "tD" stops ticks and draws but passes presses, and "k" stops only
        // presses.
        for (Block block : new Block[] { new Block(keysOnly, "tD"), new Block(noKeys, "k") }) {
            block.tick();
            block.press(key(KeyEvent.VK_A));
            block.draw(null, SIZE);
        }
        assertEquals(0, keysOnly.ticks);
        assertEquals(1, keysOnly.presses);
        assertEquals(0, keysOnly.draws);
        assertEquals(1, noKeys.ticks);
        assertEquals(0, noKeys.presses);
        assertEquals(1, noKeys.draws);
    }

    @Test
    public void keyHandsOnToItsChildOnItsKeyAndPassesOtherKeys() {
        Probe parent = new Probe(), child = new Probe();
        Key key = new Key(parent, KeyEvent.VK_ESCAPE, child);
        key.press(key(KeyEvent.VK_A));
        assertEquals(1, parent.presses);
        // Before Escape, morph keeps the Key itself; Escape is not forwarded to the parent and
        // makes morph return the child.
        assertSame(key, key.morph());
        key.press(key(KeyEvent.VK_ESCAPE));
        assertEquals(1, parent.presses);
        assertSame(child, key.morph());
    }
}
