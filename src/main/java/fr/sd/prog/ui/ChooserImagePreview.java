/*
 * A label placed beside a file chooser that shows a thumbnail of the newly selected file.
 */
package fr.sd.prog.ui;

import fr.sd.prog.util.UtilImage;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;

/**
 * A file chooser accessory that shows a thumbnail of the selected picture.
 */
public class ChooserImagePreview extends JLabel implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Thumbnail box in pixels; the picture is fitted inside it with its ratio kept.
	 */
	private static final int SIZE = 150;

	public ChooserImagePreview() {
		setPreferredSize(new Dimension(SIZE, SIZE));
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Only selection changes redraw. A cleared selection passes an empty path, which UtilImage
		// turns into a cleared icon.
		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
			File file = (File) e.getNewValue();
			new UtilImage().setImageView(0, 0, SIZE, SIZE, file == null ? "" : file.getPath(), this, false);
		}
	}
}
