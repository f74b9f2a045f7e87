package fr.sd.prog.util;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class UtilImage {

	/**
	 * Puts the picture at path on the label, scaled to fit w x h with its ratio kept (h 0: width w,
	 * height from the ratio). A missing or unreadable file clears the label's icon.
	 */
	public void setImageView(int x, int y, int w, int h, String path, JLabel label, boolean unused) {
		BufferedImage image = convertFileIcon(new File(path));
		if (image == null) {
			label.setIcon(null);
			return;
		}
		Dimension size = h == 0 ? new Dimension(w, w * image.getHeight() / image.getWidth()) : fit(image, w, h);
		label.setIcon(new ImageIcon(resize(image, size.width, size.height)));
	}

	/**
	 * The largest size with the picture's ratio that fits w x h.
	 */
	public static Dimension fit(BufferedImage image, int w, int h) {
		double scale = Math.min((double) w / image.getWidth(), (double) h / image.getHeight());
		return new Dimension(Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)));
	}

	public static BufferedImage resize(BufferedImage image, int w, int h) {
		BufferedImage resized = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = resized.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		return resized;
	}

	/**
	 * The picture of the file, or null when it is missing or unreadable.
	 */
	public static BufferedImage convertFileIcon(File file) {
		try {
			return file.isFile() ? ImageIO.read(file) : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the picture as a JPEG.
	 */
	public static void copyImageBackgroundFile(File in, File out) {
		copyImage(in, out, "jpg", BufferedImage.TYPE_INT_RGB);
	}

	/**
	 * Writes the picture as a PNG.
	 */
	public static void copyImageFile(File in, File out) {
		copyImage(in, out, "png", BufferedImage.TYPE_INT_ARGB);
	}

	private static void copyImage(File in, File out, String format, int type) {
		BufferedImage image = convertFileIcon(in);
		if (image == null) {
			return;
		}
		BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), type);
		Graphics2D g = copy.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		try {
			ImageIO.write(copy, format, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
