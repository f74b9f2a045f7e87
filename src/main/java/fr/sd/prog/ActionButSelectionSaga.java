/*
 * Lets the user name a saga and pick films for it, then saves it in the workspace's groups.xml.
 * actionPerformed asks for a name, builds the film list from the data folders through XmlData and
 * shows it as a list the user can pick several from. It hands the trimmed name and the picked
 * folder names to writeSaga. writeSaga reads groups.xml, or starts a fresh groups/sagas tree,
 * drops any saga of the same name, appends the new one and writes the whole document back.
 */
package fr.sd.prog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Makes a saga: a name and the films picked for it, written into the workspace's groups.xml.
 */
public class ActionButSelectionSaga implements ActionListener {
	private JFrame frame;
	private String repWorkspace;

	public ActionButSelectionSaga(JFrame frame, String repWorkspace) {
		this.frame = frame;
		this.repWorkspace = repWorkspace;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String name = JOptionPane.showInputDialog(frame, MainClass.bundle.getString("str_saga_name"), MainClass.bundle.getString("create_selection_saga"),
				JOptionPane.QUESTION_MESSAGE);
		// A cancelled dialog gives null and a blank name is refused, so nothing is written in
		// either case.
		if (name == null || name.trim().isEmpty()) {
			return;
		}
		// The films are the data folders whose item is of type 0, shown by the folder's name,
		// which is the film's file name.
		List<String> films = new ArrayList<String>();
		File[] folders = new File(repWorkspace + File.separator + "data").listFiles();
		if (folders != null) {
			// File ordering compares paths, so the films are listed in alphabetical folder order.
			Arrays.sort(folders);
			for (File folder : folders) {
				// A folder without a readable data.xml has a null type and is left out.
				if ("0".equals(new XmlData(folder.getPath()).getType())) {
					films.add(folder.getName());
				}
			}
		}
		JList<String> list = new JList<String>(films.toArray(new String[0]));
		int result = JOptionPane.showConfirmDialog(frame, new JScrollPane(list), name, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// OK with nothing selected writes nothing.
		if (result == JOptionPane.OK_OPTION && !list.getSelectedValuesList().isEmpty()) {
			writeSaga(name.trim(), list.getSelectedValuesList());
		}
	}

	/**
	 * Keeps the other sagas of groups.xml and replaces one of the same name.
	 */
	private void writeSaga(String name, List<String> movies) {
		File groups = new File(repWorkspace + File.separator + "groups.xml");
		// This empty tree is used only when groups.xml is missing; an unreadable file stops here
		// rather than being overwritten.
		Document document = new Document(new Element("groups").addContent(new Element("sagas")));
		if (groups.exists()) {
			try {
				document = XmlData.builder().build(groups);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
		Element sagas = document.getRootElement().getChild("sagas");
		// Iterates over a copy, since removing content from the live child list while looping over
		// it would fail.
		for (Element saga : new ArrayList<Element>(sagas.getChildren("saga"))) {
			// Matching is on the exact name text, so a saga saved again replaces its earlier film
			// list.
			if (name.equals(saga.getChildText("name"))) {
				sagas.removeContent(saga);
			}
		}
		Element saga = new Element("saga").addContent(new Element("name").setText(name));
		for (String movie : movies) {
			saga.addContent(new Element("movie").setText(movie));
		}
		sagas.addContent(saga);
		// The file is rewritten in full, pretty-printed; an I/O failure is only printed.
		try (OutputStream out = new FileOutputStream(groups)) {
			new XMLOutputter(Format.getPrettyFormat()).output(document, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
