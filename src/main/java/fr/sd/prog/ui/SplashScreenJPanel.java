/*
 * A wait overlay that paints a translucent dark fill and shows an animated GIF from the classpath
 * in its centre.
 */
package fr.sd.prog.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A wait panel: the named classpath GIF centred on a translucent dark fill.
 */
public class SplashScreenJPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public SplashScreenJPanel(String gif) {
		super(new BorderLayout());
		// Not opaque, so what lies below shows through the fill at alpha 160 of 255.
		setOpaque(false);
		// The class loader resolves gif from the classpath root, without a leading slash.
		add(new JLabel(new ImageIcon(getClass().getClassLoader().getResource(gif))), BorderLayout.CENTER);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(new Color(0, 0, 0, 160));
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
