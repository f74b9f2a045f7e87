/*
 * Checks the start window built by MainClass against the settings it reads and writes through
 * Property. Picking a folder in the file chooser updates the stored comma lists, and a stored
 * folder's button opens the list window on that folder. Each test calls Support.workspace first,
 * because it points user.home at a fresh folder, so the Property.store calls after it begin from
 * empty settings.
 */
package fr.sd.prog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

public class MainClassTest {
	@After
	public void close() {
		Support.closeAll();
	}

	@Test
	public void aChosenFolderIsStoredAndTheOtherListsKept() throws Exception {
		File ws = Support.workspace();
		Property.store("dataFolder", "/a,/b,,null");
		Property.store("dataName", "a,b,,null");
		MainClass[] main = new MainClass[1];
		Support.edt(() -> main[0] = new MainClass());
		// The chooser is answered from another thread because the click below runs inside
		// invokeAndWait, which does not return until the modal chooser closes.
		Support.answer(d -> {
			JFileChooser chooser = Support.all(d, JFileChooser.class).get(0);
			chooser.setSelectedFile(ws);
			chooser.approveSelection();
		});
		Support.edt(() -> Support.all(main[0].frame, JButton.class).get(3).doClick());
		// Only the second of the four comma slots changes: "/a,/b,,null" becomes "/a,<ws>,,null",
		// and the name "b" becomes Collection, the chosen folder's name. The empty slot and the
		// literal null are kept as they were.
		assertEquals("/a," + ws.getPath() + ",,null", Property.load().getProperty("dataFolder"));
		assertEquals("a,Collection,,null", Property.load().getProperty("dataName"));
		// the longer name keeps every button of every row in sight
		Support.edt(() -> { });
		// A button whose visible rectangle equals its full size is not clipped. The empty
		// event-thread task just above lets the layout after the rename settle before sizes are
		// read.
		for (JButton button : Support.all(main[0].frame, JButton.class)) {
			assertEquals(new Rectangle(button.getSize()), button.getVisibleRect());
		}

		// still there after a restart
		Support.edt(() -> main[0] = new MainClass());
		assertTrue(Support.all(main[0].frame, JLabel.class).stream().anyMatch(l -> l.getText().equals("Collection")));
	}

	@Test
	public void aListFromTheSettingsOpensTheListWindowOnItsFolder() throws Exception {
		File ws = Support.workspace();
		Property.store("dataFolder", "," + ws.getPath() + ",,");
		MainClass[] main = new MainClass[1];
		Support.edt(() -> main[0] = new MainClass());
		assertFalse(Support.all(main[0].frame, JButton.class).get(1).isEnabled());
		Support.edt(() -> Support.all(main[0].frame, JButton.class).get(4).doClick());
		// The click disposes the start window, so isDisplayable is false. The list window appears
		// later, hence the polling below.
		assertFalse(main[0].frame.isDisplayable());
		// the list window shows the two films of status 0
		Support.waitFor(() -> Support.all(Support.shown(), JTable.class).size() == 1 && Support.all(Support.shown(), JTable.class).get(0).getRowCount() == 2);
	}
}
