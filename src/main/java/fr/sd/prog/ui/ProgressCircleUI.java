/*
 * A progress bar look that paints the indeterminate state as a 90-degree arc going round a ring.
 */
package fr.sd.prog.ui;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Draws the indeterminate state as an arc turning on a ring, in the progress bar's colours.
 */
public class ProgressCircleUI extends BasicProgressBarUI {

	/**
	 * Ring diameter in pixels, also used as the preferred size.
	 */
	private static final int SIZE = 60;

	@Override
	public Dimension getPreferredSize(JComponent c) {
		return new Dimension(SIZE, SIZE);
	}

	@Override
	protected void paintIndeterminate(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setStroke(new BasicStroke(6));
		int x = (c.getWidth() - SIZE) / 2;
		int y = (c.getHeight() - SIZE) / 2;
		// The ring takes the bar's background colour and the arc its foreground colour.
		g2.setColor(progressBar.getBackground());
		g2.drawOval(x, y, SIZE, SIZE);
		g2.setColor(progressBar.getForeground());
		// Maps the animation frame to a start angle falling from 360 toward 0, so the arc turns
		// clockwise; frame 5 of 20 starts at 270. Math.max keeps the divisor at least 1.
		int start = 360 - 360 * getAnimationIndex() / Math.max(1, getFrameCount());
		g2.drawArc(x, y, SIZE, SIZE, start, 90);
		g2.dispose();
	}
}
