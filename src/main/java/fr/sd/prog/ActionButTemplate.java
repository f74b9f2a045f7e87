/*
 * Offers the sub-folders of the templates folder under repYadis as a choice list and saves the
 * chosen name under template_name in the settings.
 */
package fr.sd.prog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Asks which of the generator's templates to use, and keeps the answer in the template_name
 * setting that the interface preview reads.
 */
public class ActionButTemplate implements ActionListener {
	private JFrame frame;
	private String repYadis;

	public ActionButTemplate(JFrame frame, String repYadis, String repDataVideo) {
		this.frame = frame;
		this.repYadis = repYadis;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<String> templates = new ArrayList<String>();
		// Only directories count as templates; listFiles gives null when the folder is missing,
		// which leaves the list empty.
		File[] folders = new File(repYadis + File.separator + "templates").listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isDirectory();
			}
		});
		if (folders != null) {
			for (File folder : folders) {
				templates.add(folder.getName());
			}
		}
		// The stored choice, or Origin when unset, is preselected; cancelling returns null and
		// keeps the setting as it was.
		Object choice = JOptionPane.showInputDialog(frame, MainClass.bundle.getString("str_template"), MainClass.bundle.getString("str_template"),
				JOptionPane.QUESTION_MESSAGE, null, templates.toArray(), Property.load().getProperty("template_name", "Origin"));
		if (choice != null) {
			Property.store("template_name", choice.toString());
		}
	}
}
