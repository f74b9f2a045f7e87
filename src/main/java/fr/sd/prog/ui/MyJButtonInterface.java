package fr.sd.prog.ui;

import fr.sd.prog.InterfaceForPC;
import fr.sd.prog.util.UtilImage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * One cell of the interface grid: a transparent button that draws its icon centred, and its
 * selection icon or box while it has the focus.
 */
public class MyJButtonInterface extends JButton {

	private static final long serialVersionUID = 1L;
	private File currentFolder;
	private JFrame frame;
	private BufferedImage icon, iconSelect;
	private String iconPath, iconSelectPath;
	private float iconScaleFactor = 1, iconSelScaleFactor = 1;
	private String paintIconSelectionBox = "";

	public MyJButtonInterface(File currentFolder, JFrame frame) {
		this.currentFolder = currentFolder;
		this.frame = frame;
		setOpaque(false);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
	}

	public void setImageIcon(BufferedImage icon) {
		this.icon = icon;
	}

	public void setIconSelect(BufferedImage iconSelect) {
		this.iconSelect = iconSelect;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setIconSelectPath(String iconSelectPath) {
		this.iconSelectPath = iconSelectPath;
	}

	public void setIconScaleFactor(float iconScaleFactor) {
		this.iconScaleFactor = iconScaleFactor;
	}

	public void setIconSelScaleFactor(float iconSelScaleFactor) {
		this.iconSelScaleFactor = iconSelScaleFactor;
	}

	public void setPaintIconSelectionBox(String paintIconSelectionBox) {
		this.paintIconSelectionBox = paintIconSelectionBox;
	}

	/**
	 * Loads a picture from a path relative to the current folder, where none was handed in. The
	 * path is then cleared, so a missing file is looked for once.
	 */
	private BufferedImage load(String path) {
		return path == null || path.isEmpty() ? null : UtilImage.convertFileIcon(InterfaceForPC.getConvertPath(currentFolder, path, false));
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (icon == null) {
			icon = load(iconPath);
			iconPath = null;
		}
		if (iconSelect == null) {
			iconSelect = load(iconSelectPath);
			iconSelectPath = null;
		}
		boolean selected = hasFocus() && iconSelect != null;
		BufferedImage image = selected ? iconSelect : icon;
		Graphics2D g2 = (Graphics2D) g.create();
		if (image != null) {
			// The icon's own size is on a 1920x1080 design, fitted 16:9 into the frame as the
			// background is.
			Container content = frame.getContentPane();
			float scale = Math.min(content.getWidth() / 1920f, content.getHeight() / 1080f) * (selected ? iconSelScaleFactor : iconScaleFactor);
			int w = Math.round(image.getWidth() * scale);
			int h = Math.round(image.getHeight() * scale);
			g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
		}
		if (hasFocus() && !"no".equals(paintIconSelectionBox)) {
			g2.setColor(Color.WHITE);
			g2.setStroke(new BasicStroke(3));
			g2.drawRect(2, 2, getWidth() - 5, getHeight() - 5);
		}
		g2.dispose();
		super.paintComponent(g);
	}
}
