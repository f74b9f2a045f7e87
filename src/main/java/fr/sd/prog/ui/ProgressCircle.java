/*
 * Progress bar that sets global progress-bar colours and timings, then installs ProgressCircleUI
 * with no border and a see-through background.
 */
package fr.sd.prog.ui;

import java.awt.Color;

import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class ProgressCircle extends JProgressBar {

	private static final long serialVersionUID = 1L;

	@Override
	public void updateUI() {
		super.updateUI();
		// UIManager keys are shared, so these values reach every progress bar whose UI reads them
		// later, not just this one.
		UIManager.put("ProgressBar.repaintInterval", 50);
		UIManager.put("ProgressBar.cycleTime", 100);
		UIManager.put("ProgressBar.background", Color.darkGray);
		UIManager.put("ProgressBar.foreground", Color.LIGHT_GRAY);
		UIManager.put("ProgressBar.selectionBackground", Color.WHITE);
		UIManager.put("ProgressBar.selectionForeground", Color.LIGHT_GRAY);
		setUI(new ProgressCircleUI());
		setBorder(new EmptyBorder(0, 0, 0, 0));
		setOpaque(false);
	}

}
