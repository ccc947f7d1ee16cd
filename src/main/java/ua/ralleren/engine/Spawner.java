/*
 * Wraps a child Morphable and, before each draw, press or tick, replaces the child with whatever
 * child.morph() returns and then forwards the call to it. A child can therefore swap itself out by
 * returning another object from morph, for example a menu returning its selection. With a null
 * child all three calls do nothing. A spawner's own morph returns itself, so it stays in place
 * unless a subclass overrides that.
 */
package ua.ralleren.engine;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

public abstract class Spawner implements Morphable {
    protected Morphable adapter;

    public Spawner(Morphable adapter) {
        this.adapter = adapter;
    }
    
    protected Spawner() {
        
    }
    
    @Override
    public void draw(Graphics2D d, Dimension size) {
        if (adapter == null) return;
        adapter = adapter.morph();
        adapter.draw (d, size);
    }

    @Override
    public void press(KeyEvent press) {
        if (adapter == null) return;
        adapter = adapter.morph();
        adapter.press(press);
    }

    @Override
    public void tick() {
        if (adapter == null) return;
        adapter = adapter.morph();
        adapter.tick();
    }
    
    public Spawner setAdapter(Morphable adapter) {
        this.adapter = adapter;
        return this;
    }
    
    @Override
    public Morphable morph () {
        return this;
    }
    
    protected boolean morphed = false;
    /**
     * Records that a replacement was handed out, then returns it unchanged.
     */
    protected Morphable morph (Morphable m) {
        morphed = true;
        return m;
    }
    
}
