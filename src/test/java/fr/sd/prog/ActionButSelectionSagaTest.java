/*
 * Tests the saga flow of the list window. makeSaga opens InterfaceTable, queues answers for the
 * name dialog and the nested film-pick dialog, then clicks the create button. Each test reads the
 * outcome from the filtered film table or from the workspace's groups.xml.
 */
package fr.sd.prog;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import fr.sd.prog.ui.MyJButtonImage;

public class ActionButSelectionSagaTest {
	File ws;
	InterfaceTable window;

	@After
	public void close() {
		Support.closeAll();
	}

	/** Makes a saga of the films at these rows of the pick list, through the list window's button. */
	JFrame makeSaga(String name, int... rows) throws Exception {
		Support.edt(() -> window = new InterfaceTable(ws.getPath(), null, 0));
		Support.edt(() -> { });
		JFrame frame = Support.get(window, "frameInterface");
		// These answers are queued before the click that opens the dialogs. The pick dialog only
		// follows the name dialog's OK, hence the nesting.
		Support.answer(d -> {
			Support.all(d, JTextField.class).get(0).setText(name);
			Support.button(d, "OK").doClick();
			Support.answer(pick -> {
				JList<?> films = Support.all(pick, JList.class).get(0);
				assertEquals(3, films.getModel().getSize());
				// Rows index the three-film list: 1 and 2 are its second and third films.
				films.setSelectedIndices(rows);
				Support.button(pick, "OK").doClick();
			});
		});
		Support.edt(() -> Support.button(frame, "Create a saga").doClick());
		return frame;
	}

	@Test
	public void aSagaMadeFiltersTheListAfterRefresh() throws Exception {
		ws = Support.workspace();
		JFrame frame = makeSaga("Best", 1, 2);
		// The first image button reloads, after which the combo offers the new saga.
		Support.edt(() -> Support.all(frame, MyJButtonImage.class).get(0).doClick());
		Support.edt(() -> { });
		JComboBox<?> combo = Support.get(window, "comboSaga");
		assertEquals("Best", combo.getItemAt(1));
		Support.edt(() -> combo.setSelectedItem("Best"));
		JTable films = Support.get(window, "filmTable");
		// Film C has status 1: it is in the saga but not on the list
		assertEquals(1, films.getRowCount());
		assertEquals("Film B.mkv", films.getValueAt(0, 0));
	}

	@Test
	public void anExistingGroupsFileKeepsItsOtherSagas() throws Exception {
		ws = Support.workspace();
		Support.write(new File(ws, "groups.xml"), "<groups><sagas><saga><name>Old</name><movie>Film A.mkv</movie></saga>"
				+ "<saga><name>Best</name><movie>Film A.mkv</movie></saga></sagas></groups>");
		makeSaga("Best", 1);
		// Whitespace is stripped so layout is ignored. Old stays as written, and the existing Best
		// saga's films are replaced by Film B rather than added to.
		String xml = new String(Files.readAllBytes(new File(ws, "groups.xml").toPath())).replaceAll("\\s", "");
		assertEquals("<?xmlversion=\"1.0\"encoding=\"UTF-8\"?><groups><sagas><saga><name>Old</name><movie>FilmA.mkv</movie></saga>"
				+ "<saga><name>Best</name><movie>FilmB.mkv</movie></saga></sagas></groups>", xml);
	}
}
