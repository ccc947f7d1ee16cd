/*
 * Draws a black overlay over its child whose alpha changes by step on each draw. The two-argument
 * form starts at 254 with a negated step, a fade-in that ends when current drops to 0 or below,
 * after which morph returns the child and the fade removes itself. The three-argument form starts
 * at 1 with a rising alpha. When alpha reaches 255, move swaps in next and reverses the step, so
 * it fades back in.
 */
package ua.ralleren.engine.adapters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

import ua.ralleren.engine.Morphable;
import ua.ralleren.engine.Spawner;

public class Fade extends Spawner {
    Morphable next;
    int current = 1;
    int step;
    
    public Fade(Morphable adapter, int step) {
        super(adapter);
        current = 254;
        this.step = -step;
    }

    public Fade(Morphable adapter, Morphable next, int step) {
        super(adapter);
        this.next = next;
        this.step = step;
    }
    
    @Override
    public Morphable morph () {
        if (current >= 255) {
            if (next == null) return adapter;
            move();
        }
        return current <= 0 ? adapter : this;
    }

    @Override
    public void draw(Graphics2D graphics, Dimension size) { 
        super.draw(graphics, size);
        // The range check keeps the Color alpha valid. With step 10 starting at 1, frames 1, 11,
        // …, 251 are drawn, then current becomes 261 and nothing is drawn until morph calls move.
        if (current >= 0 && current <= 255) {
            graphics.setColor(new Color(0, 0, 0, current));
            graphics.fillRect(0, 0, (int)size.getWidth(), (int)size.getHeight());
            current += step;
        }
    }
    
    void move () {
        current = 254;
        step = -step;
        adapter = next;
        next = null;
    }
    
    @Override
    public void press(KeyEvent press) {
        super.press(press);
    }
}
