/*
 * Text list where one item is current, marked with arrows that move with each tick. The arrow keys
 * move the selection. Enter or Space chooses the current item's adapter, and Escape chooses the
 * escape target. morph hands the choice to the wrapping spawner only once, wrapped in a Fade when
 * fadeDelay is positive.
 */
package ua.ralleren.engine.adapters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;

import ua.ralleren.engine.Morphable;

public class Menu extends Text {
    protected Morphable selected;
    protected Morphable escape;
    protected int current;
    boolean entered;
    int fadeDelay;
    
    /**
     * The items array is stored as TextItem[], and press casts back to MenuItem, so menu items
     * must be MenuItem instances.
     */
    public Menu(Morphable parent, MenuItem[] items) {
        super(parent, items);
    }
    
    @Override
    public Morphable morph() {
        if (selected != null && !entered) {
            entered = true;
            // fadeDelay becomes the Fade step, so a larger value gives a shorter fade. With 15,
            // alpha runs 1, 16, …, 241 before switching to the selection.
            return fadeDelay > 0 ? new Fade(this, selected, fadeDelay) : selected;
        } return this;
    }

    @Override
    protected void drawText(Graphics2D graph, Dimension size, String text, int y, int i, Rectangle2D bb) {
        super.drawText(graph, size, text, y, i, bb);
        // Only the current item gets arrows, placed 20 px left of and 5 px right of the label and
        // shifted outward or inward by offset.
        if (i != current) return;
        int middle= (int)(size.getWidth() - bb.getWidth()) / 2;
        graph.drawString(">", middle - 20 - offset(tick), y);
        graph.drawString("<", 5 + middle + offset(tick) + (int)bb.getWidth(), y);
    }

    @Override
    public void press(KeyEvent press) {
        // The parent adapter receives no key presses, because super.press is never called. Up from
        // 0 wraps to the last item, and Down from the last item wraps to 0 through the modulo.
        switch (press.getKeyCode()) {
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_SPACE:
                selected = ((MenuItem)items[current]).adapter;
                break;
            case KeyEvent.VK_ESCAPE:
                selected = escape;
                break;
            case KeyEvent.VK_UP:
                current--;
                if (current < 0) current = items.length - 1;
                break;
            case KeyEvent.VK_DOWN:
                current = (current + 1) % items.length;
                break;
        }
        
    }
    
    /**
     * Takes the cosine of tick in radians and truncates it, giving -5..5. For example, tick 0
     * gives 5 and tick 3 gives -4.
     */
    static int offset (int tick) {
        return (int) (Math.cos(tick) * 5);
    }
    
    public static class MenuItem extends TextItem {
        Morphable adapter;

        public MenuItem(String label, Morphable adapter) {
            super(label);
            this.adapter = adapter;
        }
         
        public MenuItem(String label, Morphable adapter, Color color) {
            super(label, color);
            this.adapter = adapter;
        }

        public MenuItem(String label, Morphable adapter, Color color, Font font) {
            super(label, color, font);
            this.adapter = adapter;
        }
    }
    
    boolean was = false;
    int tick;
    
    @Override
    public void tick() {
        super.tick(); 
        tick++;
    }

    public int getFadeDelay() {
        return fadeDelay;
    }

    public Menu setFadeDelay(int fadeDelay) {
        this.fadeDelay = fadeDelay;
        return this;
    }
    
    public Menu setEscape(Morphable escape) {
        this.escape = escape;
        return this;
    }
}
