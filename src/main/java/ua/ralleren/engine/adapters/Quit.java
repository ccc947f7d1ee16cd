/*
 * Ends the JVM on the first draw, press, tick or morph it receives. As a menu selection, it exits
 * as soon as the wrapping spawner morphs into it and calls it.
 */
package ua.ralleren.engine.adapters;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import ua.ralleren.engine.Morphable;
import ua.ralleren.engine.Spawner;

public class Quit extends Spawner {
    public Quit () {
        super(null);
    }
    @Override
    public void draw(Graphics2D graphics, Dimension size) {
        System.exit(0);
    }

    @Override
    public void press(KeyEvent press) {
        System.exit(0);
    }

    @Override
    public void tick() {
        System.exit(0);
    }

    @Override
    public Morphable morph() {
        System.exit(0);
        return this;
    }
    
    
}
