/*
 * Draws the child first, then a list of labels on top, each centred horizontally, with the whole
 * block centred vertically. A first pass sums the maximum character height of each item's font. A
 * second pass draws each label through drawText, the hook that Menu overrides. Color and font
 * carry forward: an item without its own uses the last one set, starting from 24-point Monospaced
 * and the graphics' current color.
 */
package ua.ralleren.engine.adapters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import ua.ralleren.engine.Morphable;
import ua.ralleren.engine.Spawner;

public class Text extends Spawner {
    protected TextItem[] items;

    public Text(Morphable adapter, String ... strings) {
        this (adapter, null, null, strings);
    }

    public Text(Morphable adapter, Color c, String ... strings) {
        this (adapter, c, null, strings);
    }

    public Text(Morphable adapter, Color c, Font f, String ... strings) {
        super(adapter);
        items = new TextItem[strings.length];
        for (int i=0; i<strings.length; i++) items[i] = new TextItem(strings[i], c, f);
    }

    public Text(Morphable adapter, TextItem ... items) {
        super(adapter);
        this.items = items;
    }

    @Override
    public void draw(Graphics2D graphics, Dimension size) {
        super.draw(graphics, size);
        int s = 0;
        Font font = new Font("Monospaced", Font.PLAIN, 24);
        graphics.setFont(font);
        for (TextItem item: items) {
            if (item.font != null) font = item.font;
            s += font.getMaxCharBounds(graphics.getFontRenderContext()).getHeight();
        }
        // start is the top gap and s becomes the average line height plus 20 px of spacing. For
        // example, three lines of height 30 on a 600-px panel give s = 50 and start = (600 −
        // 150)/2 = 225, so baselines fall at 225, 275 and 325.
        int start = (int)size.getHeight() - (s + 20*items.length); 
        start /= 2; s /= items.length; s+= 20;
        // Resets to the 24-point Monospaced default set above, because the first loop left font at
        // the last item's font.
        font = graphics.getFont();
        for (int i=0; i<items.length; i++) {
            if (items[i].color != null) graphics.setColor(items[i].color);
            if (items[i].font != null) graphics.setFont(font = items[i].font);
            Rectangle2D bb = font.getStringBounds(items[i].label, graphics.getFontRenderContext()); 
            int y = s *i + start;
            drawText(graphics, size, items[i].label, y, i, bb);
        }
    }
    
    /**
     * Centres the label using its string bounds. y is a baseline, so each label is drawn above its
     * y.
     */
    protected void drawText (Graphics2D graph, Dimension size, String text, int y, int i, Rectangle2D bb) {
        int middle= (int)(size.getWidth() - bb.getWidth()) / 2;
        graph.drawString(text, middle, y);
    }
    
    public static class TextItem {
        String label;
        Color color;
        Font font;

        public TextItem(String text) {
            label = text;
        }

        public TextItem(String label, Color color) {
            this.label = label;
            this.color = color;
        }

        public TextItem(String label, Color color, Font font) {
            this.label = label;
            this.color = color;
            this.font = font;
        }
    }
}
