/*
 * Pseudo-3D view of a GameModel. Each letter's distance along the track is turned by a piecewise
 * path into x, y and z, then projected onto the screen, where a tinted, depth-scaled barrel and
 * the letter are drawn. init prepares one row of GRADES + 1 scaled copies of the barrel for each
 * colour mask through ShadowColorModel. drawBarrel then takes the row from the letter's colour and
 * the column from the barrel's screen height.
 */
package ua.ralleren.keytra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Hashtable;

public class ParabolicDrawer extends AbstractDrawer {
	protected Image[] background;
	protected Image[][] images;
	protected Image object;
	protected Font font;

	public ParabolicDrawer(GameModel model, Image object) {
		try (InputStream in = getClass().getResourceAsStream("/res/font.ttf")) {
			font = Font.createFont(Font.PLAIN,
				new BufferedInputStream(in));
			font = font.deriveFont(24.0f);
		} catch (Exception e) { e.printStackTrace();}
		this.model = model;
		this.object = object;
		init(object);
	}

	public ParabolicDrawer(GameModel model, Image object, Image[] background) {
		try (InputStream in = getClass().getResourceAsStream("/res/font.ttf")) {
			font = Font.createFont(Font.PLAIN,
				new BufferedInputStream(in));
			font = font.deriveFont(24.0f);
		} catch (Exception e) { e.printStackTrace();}
		this.model = model;
		this.object = object;
		this.background = background;
		init(object);
	}

	/**
	 * Five RGB channel masks, indexed by Character colour. init() makes one row of images per mask.
	 */
	boolean[][] colors  = { { true, false, false }, { false, true, false },
			{ false, true, true }, { true, true, false }, { true, false, true } };

	public static final int GRADES = 10;
	public static final int LITTLE = 45, BIG = 60;
	private static final int LETTER_POSITION = 50;
	/**
	 * Breakpoints of the path: START and END bound the first climb, DIST is the length of the
	 * second, and DOWN, UP and TOP are the linear heights of the three levels.
	 */
	private static final int UP = 300, DOWN = 430, START = 500, DIST = 130,
			END = 630;
	private static final int TOP = 170;
	
	/**
	 * Projection parameters: the viewer distance, the divisor that scales depth, and the screen
	 * size that the result is centred on.
	 */
	private static final double watcher_dist = 200, watcher_height = 15, ySize = 500, xSize = 640;
	public static final int stp = 100;
	

	void init(Image object) {
		images = new Image[colors.length][GRADES + 1];
		BufferedImage bf = (BufferedImage) object;
		Hashtable h = new Hashtable();
		for (int i = 0; i < colors.length; i++) {
			// All masked images share the raster of bf, so they read the same pixels and differ
			// only in which channels their colour model reports.
			BufferedImage main = new BufferedImage(new ShadowColorModel(
					bf.getColorModel(), colors[i]), bf.getRaster(), bf
					.isAlphaPremultiplied(), h);
			double width = BIG;
			double step = (double) (BIG - LITTLE) / GRADES;
			// width is decremented before use, so j = 0 gives 58.5 (58 px) and j = GRADES gives 45
			// px; a height of -1 keeps the aspect ratio.
			for (int j = 0; j <= GRADES; j++) {
				images[i][j] = main.getScaledInstance((int) (width -= step), -1,
						BufferedImage.SCALE_SMOOTH);
			}
		}
	}

	public void draw(Graphics2D graph, Dimension size) {
		clear(graph, size);
		graph.setFont(font);
		// Layout runs leftwards from length - shift. The barrel sits half a distance into each
		// span, moved back by the letter's offset, and the label sits at the end of the span. A
		// letter whose char is 0 gets a barrel but no label.
		double pX = model.getLength() - model.getShift();
		for (Character o : model.getLetters()) {
			pX -= (o.getDistance()/2);
			drawBarrel(graph, o, getPlanarX(pX-o.getOffset()), getPlanarY(pX-o.getOffset()),o.getOffset());
			graph.setColor(Color.GREEN);
			pX -= (o.getDistance()/2);
			if (o.getLetter()==0) continue;
			drawLetter(graph,o.getLetter(),getPlanarX(pX)-5,getPlanarY(pX)-LETTER_POSITION);
			if (pX <= -100) break;
		}
		drawStatus(graph);
	}

	int getPlanarX(double l) {
		double x = getX(l), z = getZ(l);
		// Perspective divide by z / watcher_height + watcher_dist. On the first stretch linear y
		// is 430, so z = -1190 and the factor is about 1.66. On the last stretch y is 170, so z =
		// -410 and the factor is about 1.16, which makes the track shrink as it climbs.
		x = xSize / 2.0 + watcher_dist * x / (z / watcher_height
				+ watcher_dist);
		return (int) x;
	}

	int getPlanarY(double l) {
		double y = getY(l), z = getZ(l);
		y = ySize / 2.0 - watcher_dist * y / (z / watcher_height
				+ watcher_dist);
		return (int) y;
	}

	double getX(double l) {
		return (getLinearX(l) - 270) * 0.7;
	}

	double getY(double l) {
		return 100 - getLinearY(l) / 2.0;
	}

	double getZ(double l) {
		return 100 - getLinearY(l) * 3.0;
	}

	/**
	 * Below 500, x follows l. From 500 to 630, x holds at 500 while getLinearY climbs from 430 to
	 * 300. From 630 to 1130, x runs back to 0. From 1130 to 1260 the path climbs to 170, and
	 * beyond that x grows from 0 again.
	 */
	double getLinearX(double l) {
		if (l < START)
			return l;
		if (l >= START && l <= END)
			return START;
		if (l > END && l < START + END)
			return START + END - l;
		if (l >= START + END && l <= START + END + DIST)
			return 0;
		return l - START - END - DIST;
	}

	double getLinearY(double l) {
		if (l < START)
			return DOWN;
		if (l >= START && l <= END)
			return DOWN + (START - l);
		if (l > END && l < START + END)
			return UP;
		if (l >= START + END && l <= START + END + DIST)
			return UP + (START + END - l);
		return TOP;
	}

	private void drawBarrel(Graphics2D graph, Character letter, int x, int y, int offset) {
		// The column comes from the screen height: y = TOP gives GRADES (the smallest image) and y
		// = DOWN gives 0. For example, y = 300 gives 10 - 130/260 * 10 = 5.
		Image image = images[letter.getColor()][GRADES - (int) ((y - TOP)
				/ (double) (DOWN - TOP) * GRADES)];
				graph.drawImage(image, x - image.getWidth(null) / 2,
						y - image.getHeight(null)-(offset<0?0:f(offset,image.getHeight(null))), null);
	}

	private void drawLetter(Graphics2D graph, char ch, int x, int y) {
		graph.drawString(("" + ch).toUpperCase(), x, y);
	}

	private void clear(Graphics2D graph, Dimension dim) {
		if (background == null) {
			graph.clearRect(0, 0, (int) dim.getWidth(), (int) dim.getHeight());
		} else
			graph.drawImage(background[(int) Math.abs(((model
					.getLength() - model.getShift())) /6)
					% background.length], 0, 0, null);
	}
	static double t = 100, d2 = t*t;
	/**
	 * Parabola that is 0 at x = 0 and x = t and peaks at x = t/2, where the inner value is z/4 and
	 * the final * 4 brings it back to about z. For example, offset 50 with height 40 lifts the
	 * barrel by 40.
	 */
	static int f(int x, double z) {
		return (int) (-z/d2*x*x+x*(z/t))*4;
	}
}
