/*
 * Spawner that watches for one key code. A matching press sets instance to child, and because
 * morph returns instance, the wrapping spawner replaces this Key with the child on its next call.
 * Other key presses, along with ticks and draws, go to the parent adapter.
 */
package ua.ralleren.engine.adapters;

import java.awt.event.KeyEvent;

import ua.ralleren.engine.Morphable;
import ua.ralleren.engine.Spawner;

public class Key extends Spawner {
    
    protected Morphable instance = this;
    protected Morphable child;
    protected int keycode;
    
    public Key(int keycode) {
        this.keycode = keycode;
    }

    public Key(int keycode, Morphable child) {
        this.keycode = keycode;
        this.child = child;
    }
    
    public Key(Morphable parent, int keycode) {
        this(keycode);
        adapter = parent;
    }

    public Key(Morphable parent, int keycode, Morphable child) {
        this(keycode, child);
        adapter = parent;
    }
    
    @Override
    public void press(KeyEvent press) {
        // The matching press is consumed here and not forwarded to the parent.
        if (press.getKeyCode() == keycode)
            instance = child;
        else super.press(press);
    }

    public Morphable setChild(Morphable child) {
        this.child = child;
        return this;
    }
    
    
    @Override
    public Morphable morph() {
        return instance;
    }
    
}
