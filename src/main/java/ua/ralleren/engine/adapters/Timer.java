package ua.ralleren.engine.adapters;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import ua.ralleren.engine.Morphable;
import ua.ralleren.engine.Spawner;

/**
 * Counts down on tick only. Once ticks reaches zero, morph returns next, which replaces this timer
 * and its child. With the engine's 32 ms pause, 31 ticks is about one second.
 */
public class Timer extends Spawner {
    protected Morphable next;
    protected int ticks;
    
    public Timer(Morphable adapter, Morphable next, int ticks) {
        super(adapter);
        this.next = next;
        this.ticks = ticks;
    }
    
    @Override
    public void draw(Graphics2D graphics, Dimension size) {
        super.draw(graphics, size); 
    }

    @Override
    public void press(KeyEvent press) {
        super.press(press); 
    }

    @Override
    public void tick() {
        ticks --;
        super.tick();
    }
    
    @Override
    public Morphable morph () {
        return ticks > 0 ? this : next;
    }
    
}
