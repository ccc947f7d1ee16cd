/*
 * Swing panel that runs a Game adapter. A background thread calls tick about every 32 ms and then
 * asks for a repaint. paintComponent has the adapter draw into a fixed-size off-screen image and
 * then copies that image to the screen, and key presses are forwarded to the adapter. Tick, press
 * and paint all lock on the panel, so no two of these adapter calls overlap.
 */
package ua.ralleren.engine;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class Engine extends JPanel implements KeyListener, Runnable {
    protected BufferedImage imageBuffer;
    protected Graphics2D graph;
    
    protected Game adapter;
    
    /**
     * The image buffer keeps the size given here. If the panel is resized, draw receives the new
     * panel size, but the image it paints into stays the same size.
     */
    public Engine(int width, int height) {
        setFocusable(true);
        setLayout(null);
        setOpaque(true);
        RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        imageBuffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        setMinimumSize(new Dimension(width, height));
        setPreferredSize(new Dimension(width, height));
        addKeyListener(this);
        graph = (Graphics2D) imageBuffer.getGraphics();
        graph.setRenderingHints(renderHints);
        
    }
    @Override
    protected synchronized void paintComponent(Graphics g) {
        if (adapter != null)
            adapter.draw(graph, getSize());
        g.drawImage(imageBuffer, 0, 0, this);
    }

    public Game getAdapter() {
        return adapter;
    }

    public void setAdapter(Game adapter) {
        this.adapter = adapter;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        ;
    }

    @Override
    public synchronized void keyPressed(KeyEvent e) {
        adapter.press(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        
    }

    @Override
    public void run() {
        // Start this on its own thread only after setAdapter, because tick is called on the
        // adapter with no null check here.
        while (true) {
            try {
                Thread.sleep(32);
                synchronized (this) {
                    adapter.tick();
                }
                repaint();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            
        }
    }
    
}
