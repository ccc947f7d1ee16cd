/*
 * Side-scrolling view of a GameModel. Each draw paints a scrolling background, then flipped
 * sprites for removed letters falling away, then one sprite per letter laid out leftwards from the
 * model's shift, and finally the status line. Each letter sprite bobs on a cosine of its x
 * position and the tick count, and the animation frame is chosen from the same bob value.
 */
package ua.ralleren.keytra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.Iterator;

public class LinearDrawer extends AbstractDrawer {
	protected Image frames[], background, dead;
	protected Font font;
	protected int deviationFactor = 10, middle = 250;

	public LinearDrawer(GameModel model, Image[] frames) {
		this.model =  model;
		this.frames = frames;
		// The first frame is flipped vertically (scale y by -1, then move it down by its height)
		// to make the falling image; images that are not BufferedImage are used unflipped.
		if (frames[0] instanceof BufferedImage) {
			BufferedImage copy = (BufferedImage) frames[0];
			AffineTransform tx = AffineTransform.getScaleInstance(1, -1);
			tx.translate(0, -copy.getHeight(null));
			dead = new AffineTransformOp(tx, AffineTransformOp.TYPE_NEAREST_NEIGHBOR).filter(copy, null);
		} else {
			dead = frames[0];
		}
	}

	public LinearDrawer(GameModel model, Image[] frames, Image background) {
		this(model,frames);
		this.background = background;
	}

	public void draw(Graphics2D graph, Dimension size) {
		clear(graph, size);
		graph.setFont(font);
		int pX = (int) (size.getWidth() - model.getShift());
		// A removed letter falls one pixel per tick from its stored baseline and is dropped from
		// model.dead once it is within 5 pixels of the bottom edge.
		for (Iterator<int[]> it = model.dead.iterator(); it.hasNext();) {
			int[] duck = it.next();
			graph.drawImage(dead, duck[0],
					middle + model.getTicks()-duck[1], null);
			if (middle + model.getTicks()-duck[1] > size.getHeight() - 5)
				it.remove();
		}
		boolean first = true;
		// The first letter sits at width - shift and each later one distance pixels further left,
		// drawn in orange only for the first. The loop stops once the next position is at or left
		// of -100.
		for (Character o : model.getLetters()) {
			drawLetter(graph, size, o, pX,  middle + o.getOffset(), first);
			first = false;
			pX -= o.getDistance();
			if (pX <= -100) break;
		}
		drawStatus(graph);
	}

	private int offset(int x) {
		return (int) (Math.cos((x+model.getTicks())/7.0) * deviationFactor);
	}

	private void drawLetter(Graphics2D graph, Dimension d, Character letter, int x, int y, boolean first) {
		int hx = letter.getDistance() / 2;
		// offset lies in -deviationFactor..deviationFactor, so the numerator runs from 0 to 2 *
		// deviationFactor. With factor 10 and 5 frames the band width is 4, i runs 0..5, and the
		// modulo maps 5 back to frame 0.
		int i = (offset(x)+deviationFactor)/(deviationFactor*2/frames.length);
		graph.drawImage(frames[i%frames.length],
				x - hx * 2,
				y - offset(x), null);
		graph.setColor(!first ? Color.WHITE : Color.ORANGE);
		graph.setFont(Launcher.letterFont);
		graph.drawString("" + java.lang.Character.toUpperCase(letter.getLetter()), x - hx - 3, (int) d.getHeight() - 5);
	}

	private void clear(Graphics2D graph, Dimension dim) {
		if (background == null) {
			graph.clearRect(0, 0, (int) dim.getWidth(), (int) dim.getHeight());
			return;
		}
		// The background scrolls one pixel every three ticks, wrapping at the image width. If the
		// window runs past the image's right edge, the image is drawn again from the seam; for
		// example, width 1000 and offset 700 put the second copy at x = 300.
		int offset = model.getTicks() / 3 % background.getWidth(null);
		graph.drawImage(background, 0, 0, (int) dim.getWidth(), (int) dim.getHeight(), offset, 0,
				offset + (int) dim.getWidth(), (int) dim.getHeight(), null);
		if (background.getWidth(null) - offset < dim.getWidth())
			graph.drawImage(background, background.getWidth(null)-offset,0,null);
	}

	public LinearDrawer setDeviationFactor(int deviationFactor) {
		this.deviationFactor = deviationFactor;
		return this;
	}

	public LinearDrawer setMiddle(int middle) {
		this.middle = middle;
		return this;
	}
}
