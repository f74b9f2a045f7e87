/*
 * Drives the list window InterfaceTable over a workspace built by Support. start() constructs it,
 * and the tests act through its buttons, tables and dialogs. They check private fields read by
 * name, the recorded opened paths, and settings persisted through Property. Dialog answers are
 * queued with Support.answer before the click that opens the dialog. A row's details fill in after
 * it is clicked, so select() waits on the title field before anything else is read. pick() tests
 * the two background panels on their own, calling their methods reflectively.
 */
package fr.sd.prog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import fr.sd.prog.ui.MyJButtonImage;
import fr.sd.prog.ui.MyJPanelBackground;
import fr.sd.prog.ui.MyJPanelBgTable;

public class InterfaceTableTest {
	File ws;
	InterfaceTable window;

	@Before
	public void open() throws Exception {
		ws = Support.workspace();
		Support.opener();
	}

	@After
	public void close() {
		Support.closeAll();
	}

	void start(String yadis) throws Exception {
		// The third argument picks the list. With 1, the generator test sees only the second entry
		// of dataFolderYadis change.
		Support.edt(() -> window = new InterfaceTable(ws.getPath(), yadis, 1));
		// The empty task is awaited so work queued by the constructor has run before the test
		// reads the window.
		Support.edt(() -> { });
	}

	JTable films() throws Exception {
		return Support.get(window, "filmTable");
	}

	JFrame frame() {
		return Support.uncheck(() -> Support.get(window, "frameInterface"));
	}

	String text(String field) {
		Object component = Support.uncheck(() -> Support.get(window, field));
		// Detail fields are text areas or text fields; any other type fails the cast.
		return component instanceof JTextArea ? ((JTextArea) component).getText() : ((JTextField) component).getText();
	}

	/** Selects a row as a click does, and waits for the details of title. */
	void select(String table, int row, String title) throws Exception {
		JTable t = Support.get(window, table);
		Support.edt(() -> {
			t.setRowSelectionInterval(row, row);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		});
		Support.waitFor(() -> title.equals(text("jtTitre")));
	}

	@Test
	public void loadsTheFilmsFirstSortedByTitleAndTheStatusMenuReloads() throws Exception {
		// an entry without its media info is left out, and the others load
		Support.entry(ws, "Film E.mkv", new File(ws, "movies"), true, "Epsilon", "mediainfo>", "nomedia>");
		start(null);
		// Column 3 is the title, and rows come sorted by it: Alpha before Beta.
		assertEquals("Alpha", films().getValueAt(0, 3));
		assertEquals("Beta", films().getValueAt(1, 3));
		assertEquals(2, films().getRowCount());
		// sorted by the sorter, whatever the disk's order
		assertEquals(Collections.singletonList(new RowSorter.SortKey(3, SortOrder.ASCENDING)), films().getRowSorter().getSortKeys());
		// Film E, left out for its missing media info, is not counted either.
		assertEquals("2 movies", text("jtNbre"));

		// the date column holds dates, shown as dd/MM/yyyy
		assertEquals(java.util.Date.class, films().getColumnClass(17));
		Component cell = films().prepareRenderer(films().getCellRenderer(0, 17), 0, 17);
		assertEquals("12/03/2021", ((JLabel) cell).getText());

		// status 1 shows the film of status 1 too, and is kept
		Support.edt(() -> Support.button(frame(), "Status 0 and 1").doClick());
		// The status menu reloads at once, and the film of status 1, Gamma, joins as the third
		// row.
		Support.waitFor(() -> Support.uncheck(() -> films().getRowCount()) == 3);
		assertEquals("1", Property.load().getProperty("Option_status"));
		assertEquals("Gamma", films().getValueAt(2, 3));
		// Reloading keeps a single sort key instead of adding another.
		assertEquals(1, films().getRowSorter().getSortKeys().size());
	}

	@Test
	public void theSwitchTogglesFilmsAndSeries() throws Exception {
		start(null);
		MyJButtonImage butSwitch = Support.get(window, "butSwitch");
		Support.edt(() -> butSwitch.doClick());
		Support.edt(() -> { });
		assertEquals("1 series", text("jtNbre"));
		assertTrue(((JTable) Support.get(window, "serieTable")).isShowing());
		Support.edt(() -> butSwitch.doClick());
		Support.edt(() -> { });
		assertEquals("2 movies", text("jtNbre"));
		assertTrue(films().isShowing());
	}

	@Test
	public void aRowShowsItsDetails() throws Exception {
		start(null);
		// the row is read on the event thread, not beside it
		Support.edt(() -> {
			JTable t = Support.uncheck(() -> films());
			t.setRowSelectionInterval(0, 0);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			Support.uncheck(() -> {
				// The event thread is held for 500 ms and fichierCible is still null, so the
				// click's work waits its turn on that thread rather than running beside it.
				Thread.sleep(500);
				return null;
			});
			assertNull(Support.uncheck(() -> Support.get(window, "fichierCible")));
		});
		select("filmTable", 0, "Alpha");
		assertEquals("Year : 2001", text("jtAnnee"));
		assertEquals("Runtime : 2H15", text("jtDureeSaison"));
		assertEquals("A plot.", text("jtPlot"));
		assertEquals("Actors : Ann Lee, Bob Ray", text("jtActeurs"));
		assertEquals("Genres : Drama", text("jtGenre"));
		assertEquals("Rating : 7.5", text("jtRating"));
		assertEquals("Video : mkv / h264 / 1920x1080 / 24 / 16:9", text("jtVideo"));
		assertEquals("Audio : dts/6/FRE/ST ENG", text("jtAudio"));
		assertEquals("Directors : Carl Day", text("jtRealisateur"));
		Icon poster = ((JLabel) Support.get(window, "labPoster")).getIcon();
		// The poster is scaled to 300 pixels high. Further down, a series banner is 200 wide.
		assertEquals(300, poster.getIconHeight());
		assertNotNull(((JLabel) Support.get(window, "labFanart")).getIcon());

		// the arrow key moves to the next row: blanks are N/A, runtime in hours
		JTable t = films();
		Support.edt(() -> {
			t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
			// Both press and release are sent, as a real key stroke would send them.
			t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
		});
		Support.waitFor(() -> "Beta".equals(text("jtTitre")));
		assertEquals("Year : N/A", text("jtAnnee"));
		assertEquals("Runtime : 1H35", text("jtDureeSaison"));
		assertEquals("Actors : N/A", text("jtActeurs"));

		// a series: its banner, its seasons once each in numeric order
		Support.edt(() -> Support.uncheck(() -> Support.<MyJButtonImage>get(window, "butSwitch")).doClick());
		select("serieTable", 0, "Xeno");
		// Numeric order puts 10 after 2, where a text sort would give 1, 10, 2. Each season
		// appears once.
		assertEquals("Seasons : 1, 2, 10", text("jtDureeSaison"));
		assertEquals(200, ((JLabel) Support.get(window, "labPoster")).getIcon().getIconWidth());
	}

	@Test
	public void theFilterKeepsTheRowsWithItsTextInTheChosenColumnAndRazClearsIt() throws Exception {
		start(null);
		// The case differs from the title, so the match ignores case: BET finds Beta.
		Support.edt(() -> Support.uncheck(() -> Support.<JTextField>get(window, "filterText")).setText("BET"));
		// The column dialog opens on the Filter click below, so its answer is queued first.
		Support.answer(d -> {
			Support.all(d, JComboBox.class).get(0).setSelectedItem("Title");
			Support.button(d, "OK").doClick();
		});
		Support.edt(() -> Support.button(frame(), "Filter").doClick());
		// The row count is read straight after the click, with no wait, so filtering is done
		// within it.
		assertEquals(1, films().getRowCount());
		assertEquals("Beta", films().getValueAt(0, 3));
		Support.edt(() -> Support.button(frame(), "RAZ").doClick());
		// RAZ lifts the filter, restoring both rows.
		assertEquals(2, films().getRowCount());
	}

	@Test
	public void playOpensTheFilmOrTheSeriesFolder() throws Exception {
		start(null);
		select("filmTable", 0, "Alpha");
		Support.edt(() -> Support.button(frame(), "Play").doClick());
		Support.waitFor(() -> Support.uncheck(() -> Support.opened()).contains(new File(ws, "movies/Film A.mkv").getPath()));
		Support.edt(() -> Support.uncheck(() -> Support.<MyJButtonImage>get(window, "butSwitch")).doClick());
		select("serieTable", 0, "Xeno");
		Support.edt(() -> Support.button(frame(), "Open folder").doClick());
		// For a series, the button opens its folder rather than a file.
		Support.waitFor(() -> Support.uncheck(() -> Support.opened()).contains(new File(ws, "series/Serie X").getPath()));
	}

	@Test
	public void aClickOnThePreviewShowsItFullScreenWithPlay() throws Exception {
		start(null);
		// after two reloads, one click still opens one preview
		for (int i = 0; i < 2; i++) {
			// The first image button is the reload.
			Support.edt(() -> Support.all(frame(), MyJButtonImage.class).get(0).doClick());
			Support.edt(() -> { });
		}
		select("filmTable", 0, "Alpha");
		JLabel preview = Support.get(window, "labFanart");
		Support.edt(() -> preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		JFrame full = Support.shown();
		assertEquals("Preview", full.getTitle());
		// Only one Preview frame is showing, not one per reload.
		assertEquals(1, Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals("Preview")).count());
		assertTrue(full.isUndecorated());
		Support.edt(() -> Support.button(full, "Play").doClick());
		Support.waitFor(() -> Support.uncheck(() -> Support.opened()).contains(new File(ws, "movies/Film A.mkv").getPath()));
		// A click anywhere on the full-screen frame closes it.
		Support.edt(() -> full.dispatchEvent(new MouseEvent(full, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		assertTrue(!full.isDisplayable());
	}

	@Test
	public void theMenusStoreTheSettingsAndGoBack() throws Exception {
		start(null);
		Support.edt(() -> {
			Support.button(frame(), "Export every movie").doClick();
			Support.button(frame(), "Small posters").doClick();
			Support.button(frame(), "Add the fanart").doClick();
		});
		assertEquals("1", Property.load().getProperty("Option_export"));
		assertEquals("0", Property.load().getProperty("Option_qualite"));
		// Each menu button writes its setting at once: exporting every movie is 1, small posters
		// set quality 0, and the fanart option is 1.
		assertEquals("1", Property.load().getProperty("fanart_yadis"));

		Support.edt(() -> Support.button(frame(), "Back").doClick());
		// Back disposes the list window and shows the start window again, recognised by its title
		// and its four labels.
		assertTrue(!frame().isDisplayable());
		assertEquals("YadisGet", Support.shown().getTitle());
		assertTrue(Support.all(Support.shown(), JLabel.class).size() == 4);
	}

	@Test
	public void theGeneratorStartsFromItsFolderOrIsAskedForAndStoredForThisList() throws Exception {
		File generator = new File(ws.getParentFile(), "yadis");
		Support.jpeg(new File(generator, "images/icon.png"), Color.MAGENTA, 10, 10);
		// The stub is copied with its attributes, so file permissions come along with it.
		Files.copy(new File("stubs/yaDIS.exe").toPath(), new File(generator, "yaDIS.exe").toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		start(generator.getPath());
		Support.edt(() -> Support.button(frame(), "yaDIS").doClick());
		File log = new File(generator, "yadis.log");
		Support.waitFor(() -> log.exists());
		// The generator's log must end with its own folder path.
		assertTrue(new String(Files.readAllBytes(log.toPath())).trim().endsWith(generator.getPath()));
		Support.closeAll();

		// missing: asked for, stored for list 2 alone, its icon shown
		Property.store("dataFolderYadis", "/y0,,/y2,/y3");
		start("/nowhere");
		Icon before = Support.button(frame(), "yaDIS").getIcon();
		// Two dialogs come in turn: a first one confirmed with OK, then the folder chooser,
		// answered with the generator folder.
		Support.answer(d -> {
			Support.button(d, "OK").doClick();
			Support.answer(d2 -> {
				JFileChooser chooser = Support.all(d2, JFileChooser.class).get(0);
				chooser.setSelectedFile(generator);
				chooser.approveSelection();
			});
		});
		Support.edt(() -> Support.button(frame(), "yaDIS").doClick());
		// Only index 1 of the comma list, empty before, takes the chosen path. Entries 0, 2 and 3
		// are kept.
		assertEquals("/y0," + generator.getPath() + ",/y2,/y3", Property.load().getProperty("dataFolderYadis"));
		assertEquals(",null,null,null", Property.load().getProperty("dataFolder"));
		// The button's icon changes once the generator folder, with its images/icon.png, is set.
		assertNotSame(before, Support.button(frame(), "yaDIS").getIcon());
	}

	@Test
	public void refreshReloads() throws Exception {
		start(null);
		// The entry is added after the window loaded, so only the refresh can bring the count to
		// 3.
		Support.entry(ws, "Film D.mkv", new File(ws, "movies"), true, "Delta");
		MyJButtonImage refresh = (MyJButtonImage) Support.all(frame(), MyJButtonImage.class).get(0);
		Support.edt(() -> refresh.doClick());
		Support.waitFor(() -> Support.uncheck(() -> films().getRowCount()) == 3);
		assertEquals("3 movies", text("jtNbre"));
	}

	@Test
	public void theColourPickerOfBothBackgroundsKeepsOrRestoresTheColour() throws Exception {
		pick(new MyJPanelBgTable());
		pick(new MyJPanelBackground());
	}

	void pick(JPanel panel) throws Exception {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("color", "#000000");
		// setMap and the getters are called reflectively on both panel types. The map holds the
		// colour as hex text, starting at black.
		panel.getClass().getMethod("setMap", LinkedHashMap.class).invoke(panel, map);
		MyJButtonImage swatch = (MyJButtonImage) panel.getClass().getMethod("getJButtonColor").invoke(panel);
		MyJButtonImage pick = (MyJButtonImage) panel.getClass().getMethod("getJButtonPickColor").invoke(panel);
		swatch.setBackground(Color.BLUE);
		// with no picture yet, a left release keeps the colour
		pick.doClick();
		// A left release with no picture commits the swatch's blue, written in lowercase hex as
		// #0000ff.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_DOWN_MASK, 20, 20, 1, false, MouseEvent.BUTTON1));
		assertEquals(Color.BLUE, swatch.getBackground());
		assertEquals("#0000ff", map.get("color"));

		File picture = new File(ws, "pick.jpg");
		Support.jpeg(picture, Color.GREEN, 40, 40);
		panel.getClass().getMethod("setImage", File.class).invoke(panel, picture);
		panel.setSize(40, 40);
		// the border is drawn over the picture
		panel.setBorder(BorderFactory.createLineBorder(Color.RED));
		java.awt.image.BufferedImage painted = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		panel.paint(painted.getGraphics());
		assertEquals(Color.RED.getRGB(), painted.getRGB(0, 0));

		pick.doClick();
		// While the picker is on, moving shows the picture's colour under the pointer in the
		// swatch at once: green, with no red.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, 20, 20, 0, false));
		assertEquals(0, swatch.getBackground().getRed());
		assertTrue(swatch.getBackground().getGreen() > 240);
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_DOWN_MASK, 20, 20, 1, false, MouseEvent.BUTTON1));
		Color picked = swatch.getBackground();
		// The format gives two lowercase hex digits per channel, e.g. pure green is #00ff00. The
		// swatch's own colour is formatted, as the JPEG's green need not be exactly 255.
		String colour = String.format("#%02x%02x%02x", picked.getRed(), picked.getGreen(), picked.getBlue());
		assertEquals(colour, swatch.getToolTipText());
		assertEquals(colour, map.get("color"));

		// a right release puts back the colour from before
		pick.doClick();
		// Even after moving to (1, 1), a right release restores picked, the colour held when this
		// pick began.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false));
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON3_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON3));
		assertEquals(picked, swatch.getBackground());
	}
}
