package fr.sd.prog.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel of the left column: a translucent dark fill under its children.
 */
public class MyJPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public MyJPanel(LayoutManager layout) {
		super(layout);
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(new Color(0, 0, 0, 120));
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
