/*
 * Contract the engine drives: a timed tick, each key press, and drawing.
 */
package ua.ralleren.engine;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public interface Game {
    void draw (Graphics2D graphics, Dimension size);
    void press (KeyEvent press);
    void tick ();
}
