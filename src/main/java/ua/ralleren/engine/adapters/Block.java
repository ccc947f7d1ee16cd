/*
 * Spawner that passes only chosen channels (tick, key, draw) through to its child. The boolean
 * constructors take "block" flags and store their negation as "pass" flags, so passing true stops
 * that channel. The string form blocks a channel when its letter t, k or d appears, in any case.
 * For example, "TD" stops ticks and drawing while key presses still reach the child. A blocked
 * call never reaches Spawner, so the child is not morphed on that channel either.
 */
package ua.ralleren.engine.adapters;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import ua.ralleren.engine.Morphable;
import ua.ralleren.engine.Spawner;

public class Block extends Spawner {
    protected boolean time;
    protected boolean key;
    protected boolean draw;

    public Block(Morphable child, boolean time, boolean key, boolean draw) {
        this (time, key, draw);
        adapter = child;
    }

    public Block(boolean time, boolean key, boolean draw) {
        this.time = !time;
        this.key = !key;
        this.draw = !draw;
    }
    
    public Block(Morphable child, String pars) {
        this(pars);
        adapter = child;
    }
    
    public Block(String pars) {
        pars = pars.toLowerCase();
        time = !pars.contains("t");
        key = !pars.contains("k");
        draw = !pars.contains("d");
    }
    
    @Override
    public void draw(Graphics2D graphics, Dimension size) {
        if (draw) super.draw(graphics, size);
    }

    @Override
    public void press(KeyEvent press) {
        if (key) super.press(press);
    }

    @Override
    public void tick() {
        if (time) super.tick();
    }
    
}
