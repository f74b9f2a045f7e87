package fr.sd.prog.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * The flat text button of the windows: white text on dark.
 */
public class MyJButtonText extends JButton {

	private static final long serialVersionUID = 1L;

	public MyJButtonText(String text) {
		super(text);
		setForeground(Color.WHITE);
		setBackground(new Color(45, 45, 45));
		setBorder(BorderFactory.createLineBorder(Color.GRAY));
		setFocusPainted(false);
	}
}
