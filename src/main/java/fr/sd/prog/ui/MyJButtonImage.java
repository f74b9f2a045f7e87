/*
 * A borderless button that paints itself in layers: an optional fill in its background colour, its
 * picture fitted to its size, a white veil on rollover and a white frame when marked as focused in
 * a table, then the normal button painting on top. The picture comes from a classpath resource or
 * is handed in. The setters that change the picture or the focus mark repaint; the others take
 * effect at the next paint.
 */
package fr.sd.prog.ui;

import fr.sd.prog.util.UtilImage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;

/**
 * A button that draws its picture scaled into its area, or its background colour as a swatch.
 */
public class MyJButtonImage extends JButton {

	private static final long serialVersionUID = 1L;
	private BufferedImage image;
	private int align;
	private boolean anime = true;
	private boolean animeBackground;
	private boolean focusTable;

	public MyJButtonImage() {
		// Turning off Swing's own fill, border and focus ring leaves only what paintComponent
		// draws.
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
	}

	public MyJButtonImage(String resource) {
		this();
		setImageRessource(resource);
	}

	public void setImageRessource(String resource) {
		try {
			image = ImageIO.read(getClass().getResource(resource));
		} catch (IOException e) {
			e.printStackTrace();
		}
		repaint();
	}

	public void setImageIcon(BufferedImage image) {
		this.image = image;
		repaint();
	}

	/**
	 * 1: the picture at the left edge; anything else: centred.
	 */
	public void setAlign(int align) {
		this.align = align;
	}

	public void setAnime(boolean anime) {
		this.anime = anime;
	}

	public void setAnimebackground(boolean animeBackground) {
		this.animeBackground = animeBackground;
	}

	public void hasFocusTable(boolean focusTable) {
		this.focusTable = focusTable;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Draws on a copy, so colour and stroke changes do not leak into the super call.
		Graphics2D g2 = (Graphics2D) g.create();
		if (animeBackground) {
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		if (image != null) {
			Dimension size = UtilImage.fit(image, getWidth(), getHeight());
			// A picture fitted to 80 wide in a 200-wide button starts at x 60 when centred, or at
			// 0 when align is 1.
			int x = align == 1 ? 0 : (getWidth() - size.width) / 2;
			g2.drawImage(image, x, (getHeight() - size.height) / 2, size.width, size.height, null);
		}
		// anime starts true, so rollover lightens the button unless it is turned off.
		if (anime && getModel().isRollover()) {
			g2.setColor(new Color(255, 255, 255, 60));
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		if (focusTable) {
			g2.setColor(Color.WHITE);
			g2.setStroke(new BasicStroke(2));
			// Inset by 1 so the 2-pixel stroke stays inside the bounds.
			g2.drawRect(1, 1, getWidth() - 2, getHeight() - 2);
		}
		g2.dispose();
		super.paintComponent(g);
	}
}
