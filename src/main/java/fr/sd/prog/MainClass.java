/*
 * Builds the start window: four rows, one for each list slot kept in the settings, plus a button
 * for the Dune interface. Each row shows a slot name and lets the user choose its workspace
 * folder. It then opens the list window or the PC preview for that slot and closes this window.
 * The name and folder arrays are shared by the row listeners, so a choice updates them in place
 * and writes both settings back as comma-joined lists of four entries. The static bundle also
 * supplies the texts of the other windows.
 */
package fr.sd.prog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The start window: the four lists kept in the settings, each with its workspace folder, and the
 * way to the list window and the interface preview.
 */
public class MainClass {
	public static ResourceBundle bundle = new Language().getBundleStrings();
	public static Cursor defaultCursor = Cursor.getDefaultCursor();
	public static Cursor busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	public static final URL FAVICON = MainClass.class.getResource("/favicon.png");

	JFrame frame = new JFrame("YadisGet");

	/**
	 * The window is built on the Swing event thread.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new MainClass();
			}
		});
	}

	public MainClass() {
		// Each array always has four entries, so index i is valid for slots 0 to 3.
		final String[] names = settingList("dataName");
		final String[] folders = settingList("dataFolder");
		final String[] foldersYadis = settingList("dataFolderYadis");

		JPanel lists = new JPanel(new GridLayout(4, 1));
		for (int i = 0; i < 4; i++) {
			// A final copy of i, so each row's listeners keep their own slot.
			final int index = i;
			// An unset slot shows the str_list text followed by its 1-based number, for example 3
			// for index 2.
			final JLabel name = new JLabel(isSet(names[i]) ? names[i] : bundle.getString("str_list") + " " + (i + 1));
			JButton choose = new JButton(bundle.getString("str_choose_folder"));
			final JButton list = new JButton(bundle.getString("str_open_list"));
			final JButton preview = new JButton(bundle.getString("str_open_interface"));
			// The list and preview buttons stay off until the slot has a folder.
			list.setEnabled(isSet(folders[i]));
			preview.setEnabled(isSet(folders[i]));

			choose.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					JFileChooser chooser = new JFileChooser();
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					// The chooser opens at the slot's current folder when there is one.
					if (isSet(folders[index])) {
						chooser.setCurrentDirectory(new File(folders[index]));
					}
					if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
						File folder = chooser.getSelectedFile();
						// The folder's own name becomes the slot's display name.
						folders[index] = folder.getAbsolutePath();
						names[index] = folder.getName();
						// Both settings are rewritten whole; a null entry is joined as the text
						// null, which isSet reads as unset.
						Property.store("dataFolder", String.join(",", folders));
						Property.store("dataName", String.join(",", names));
						name.setText(names[index]);
						// Repacks because the new name can be wider than the old label.
						frame.pack();
						list.setEnabled(true);
						preview.setEnabled(true);
					}
				}
			});
			list.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The Yadis folder is passed only when set, null otherwise.
					new InterfaceTable(folders[index], isSet(foldersYadis[index]) ? foldersYadis[index] : null, index);
					frame.dispose();
				}
			});
			preview.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					new InterfaceForPC(folders[index], false);
					frame.dispose();
				}
			});

			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
			row.add(name);
			row.add(choose);
			row.add(list);
			row.add(preview);
			lists.add(row);
		}

		JButton dune = new JButton(bundle.getString("str_open_dune"));
		dune.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Uses the duneInterfaceLocation setting, or the current directory when it is
				// unset.
				new InterfaceForPC(Property.load().getProperty("duneInterfaceLocation", "."), true);
				frame.dispose();
			}
		});

		frame.setLayout(new BorderLayout());
		frame.add(lists, BorderLayout.CENTER);
		frame.add(dune, BorderLayout.SOUTH);
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(FAVICON));
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/**
	 * One of the settings that hold the four lists: four entries joined by commas.
	 */
	static String[] settingList(String key) {
		// Split with -1 keeps empty trailing entries, and copyOf pads with null or cuts to four.
		// An empty setting gives one empty entry then three nulls; "a,b" gives a, b, null, null.
		return Arrays.copyOf(Property.load().getProperty(key, "").split(",", -1), 4);
	}

	/**
	 * An empty entry or the text "null" is unset.
	 */
	static boolean isSet(String entry) {
		return entry != null && !entry.isEmpty() && !entry.equals("null");
	}
}
