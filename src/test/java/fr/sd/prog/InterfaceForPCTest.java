/*
 * Exercises the PC view of the player's folder interface. Each test opens InterfaceForPC on a
 * workspace holding a dune folder tree under root and drives its grid of MyJButtonInterface cells
 * with clicks, key, mouse and wheel events. It reads private state such as position, butWalls and
 * dirs through Support.get. After any action that changes folder, loaded() must be awaited before
 * cells are touched again, since the grid is rebuilt for the new folder. Files the window asks to
 * open are checked through Support.opened.
 */
package fr.sd.prog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import fr.sd.prog.ui.MyJPanelBackground;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import fr.sd.prog.ui.MyJButtonInterface;
import fr.sd.prog.util.FileInfo;

public class InterfaceForPCTest {
	File ws;
	File root;
	InterfaceForPC window;

	@Before
	public void workspace() throws Exception {
		ws = Support.workspace();
		root = Support.dune(ws);
		Support.opener();
	}

	@After
	public void close() {
		Support.closeAll();
	}

	void open() throws Exception {
		Support.edt(() -> window = new InterfaceForPC(ws.getPath(), false));
		loaded(root);
	}

	/** Waits until the folder is shown, its grid built. */
	void loaded(File folder) throws Exception {
		// An empty grid, or any cell whose currentFolder is still another folder, keeps the wait
		// going, so a half-rebuilt grid is never read.
		Support.waitFor(() -> !Support.all(window.frameInterface, MyJButtonInterface.class).isEmpty() && Support.all(window.frameInterface,
				MyJButtonInterface.class).stream().allMatch(b -> folder.equals(Support.uncheck(() -> Support.get(b, "currentFolder")))));
	}

	MyJButtonInterface cell(int row, int col) throws Exception {
		MyJButtonInterface[][] cells = Support.get(window, "butWalls");
		return cells[row][col];
	}

	int position() throws Exception {
		return Support.get(window, "position");
	}

	/** The grid position of a sub-folder, as the folder lists them. */
	int folder(String name) throws Exception {
		// The list index is the grid position, because folders come first in the grid and items
		// after them.
		List<FileInfo> dirs = Support.get(window, "dirs");
		for (int i = 0; i < dirs.size(); i++) {
			if (dirs.get(i).getName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	void click(int position) throws Exception {
		// Position p is the cell at row p / 2, column p % 2, for rows of two: position 3 is
		// cell(1, 1).
		Support.edt(() -> Support.uncheck(() -> cell(position / 2, position % 2)).doClick());
	}

	void key(JButton on, int code) throws Exception {
		Support.edt(() -> on.dispatchEvent(new KeyEvent(on, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
		// The empty task is awaited so the work the key queued on the event thread is done before
		// the caller reads state.
		Support.edt(() -> { });
	}

	@Test
	public void theStartWindowOpensTheBackgroundAndTheGrid() throws Exception {
		Property.store("dataFolder", ws.getPath());
		MainClass[] main = new MainClass[1];
		Support.edt(() -> main[0] = new MainClass());
		Support.edt(() -> Support.all(main[0].frame, JButton.class).get(2).doClick());
		JFrame frame = Support.shown();
		Support.waitFor(() -> Support.all(frame, MyJButtonInterface.class).size() == 2);
		// the 1920x1080 design fitted 16:9 into the frame, the content box scaled with it
		JLayeredPane layers = (JLayeredPane) frame.getContentPane();
		// Worked example for a 1000x800 pane: bgW = min(1000, 1422) = 1000 and bgH = 562, so the
		// box sits at (52, 171) and is 895x457. Each term is floored by integer division.
		int w = layers.getWidth(), h = layers.getHeight(), bgW = Math.min(w, h * 16 / 9), bgH = bgW * 9 / 16;
		Rectangle box = Support.all(frame, MyJButtonInterface.class).get(0).getParent().getBounds();
		assertEquals(new Rectangle((w - bgW) / 2 + 100 * bgW / 1920, (h - bgH) / 2 + 100 * bgH / 1080, 1720 * bgW / 1920, 880 * bgH / 1080), box);
		Color background = new Color(Support.<BufferedImage>get(Support.all(frame, MyJPanelBackground.class).get(0), "image").getRGB(5, 5));
		assertTrue(background.getBlue() > 240 && background.getRed() < 20);
		// the focused cell draws its selection box
		MyJButtonInterface first = Support.all(frame, MyJButtonInterface.class).get(0);
		Support.waitFor(() -> first.hasFocus());
		BufferedImage cell = new BufferedImage(first.getWidth(), first.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Support.edt(() -> first.paint(cell.getGraphics()));
		// Two pixels in from the left edge, halfway down, must be white, where the focused cell's
		// selection box is painted into the ARGB image.
		assertEquals(Color.WHITE.getRGB(), cell.getRGB(2, first.getHeight() / 2));
	}

	@Test
	public void theStartWindowOpensThePlayersInterface() throws Exception {
		Property.store("duneInterfaceLocation", root.getPath());
		MainClass[] main = new MainClass[1];
		Support.edt(() -> main[0] = new MainClass());
		Support.edt(() -> Support.button(main[0].frame, "Interface on the player").doClick());
		Support.waitFor(() -> Support.all(Support.shown(), MyJButtonInterface.class).size() == 2);
		// currentFolder is static, so it is read off the class once root's grid is shown.
		assertEquals(root, InterfaceForPC.currentFolder);

		// a folder that holds no interface shows an empty screen that takes input again
		Support.closeAll();
		Property.store("duneInterfaceLocation", ws.getPath());
		Support.edt(() -> main[0] = new MainClass());
		Support.edt(() -> Support.button(main[0].frame, "Interface on the player").doClick());
		// panelGlass is static, hence get(null); once it is hidden again the empty screen takes
		// input.
		Field glass = InterfaceForPC.class.getDeclaredField("panelGlass");
		glass.setAccessible(true);
		Support.waitFor(() -> !((JPanel) Support.uncheck(() -> glass.get(null))).isVisible());
	}

	@Test
	public void theArrowsMoveTheFocusAcrossRowsAndTheWheelPages() throws Exception {
		open();
		// two folders (the system one left out) then two items: positions 0 to 3 on rows of two
		assertEquals(3, (int) Support.<Integer>get(window, "position_max"));
		// Row 1, column 1 on rows of two is 1 * 2 + 1 = 3, the last position.
		assertEquals(3, window.trouvePosition(1, 1));
		assertSame(cell(1, 0), window.getBut(2));
		assertSame(cell(0, 1), window.getBut(1));
		key(cell(0, 0), KeyEvent.VK_RIGHT);
		assertEquals(1, position());
		// the end of a row wraps to the next, which pages
		key(cell(0, 1), KeyEvent.VK_RIGHT);
		assertEquals(2, position());
		// Paging shows one row: the wait holds until row 1's cell is in the component tree and row
		// 0's has been removed.
		Support.waitFor(() -> Support.uncheck(() -> cell(1, 0)).getParent() != null && Support.uncheck(() -> cell(0, 0)).getParent() == null);
		key(cell(1, 0), KeyEvent.VK_LEFT);
		assertEquals(1, position());
		// Down moves one row of two, so position 1 becomes 3, and Up takes it back to 1, bringing
		// row 0 back.
		key(cell(0, 1), KeyEvent.VK_DOWN);
		assertEquals(3, position());
		key(cell(1, 1), KeyEvent.VK_UP);
		assertEquals(1, position());
		Support.waitFor(() -> Support.uncheck(() -> cell(0, 0)).getParent() != null);

		JLayeredPane layers = (JLayeredPane) window.frameInterface.getContentPane();
		// The last argument is the wheel rotation: 1 pages down to row 1 with focus on position 2,
		// then -1 pages back up with focus on 1.
		Support.edt(() -> layers.dispatchEvent(new MouseWheelEvent(layers, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1)));
		Support.waitFor(() -> Support.uncheck(() -> cell(1, 1)).getParent() != null && Support.uncheck(() -> position()) == 2);
		Support.edt(() -> layers.dispatchEvent(new MouseWheelEvent(layers, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
		Support.waitFor(() -> Support.uncheck(() -> cell(0, 0)).getParent() != null && Support.uncheck(() -> position()) == 1);
	}

	@Test
	public void aClickOpensAFolderPlaysAFileOrBrowsesAndEscapeComesBack() throws Exception {
		open();
		// the film of the top folder, an item after the folders
		click(2);
		// The film's player URL resolves to the workspace's movies folder, as the recorded opened
		// paths show.
		Support.waitFor(() -> Support.uncheck(() -> Support.opened()).contains(new File(ws, "movies/Film A.mkv").getPath()));
		// an item that names a folder
		click(3);
		loaded(new File(root, "00"));
		key(cell(0, 0), KeyEvent.VK_ESCAPE);
		loaded(root);
		// Back at root, the focus returns to position 3, the item that opened folder 00.
		assertEquals(3, position());

		// a series episode, found through data/ on the PC; a right click goes back
		int series = folder("01");
		// the glass keeps the input off the grid while the folder loads
		JPanel glass = Support.get(window, "panelGlass");
		boolean[] glassUp = new boolean[1];
		// The click and the visibility read share one event-thread task, so the glass is seen
		// before the load finishes and hides it.
		Support.edt(() -> {
			Support.uncheck(() -> cell(series / 2, series % 2)).doClick();
			glassUp[0] = glass.isVisible();
		});
		assertTrue(glassUp[0]);
		loaded(new File(root, "01"));
		click(0);
		loaded(new File(root, "01/Serie X"));
		click(0);
		loaded(new File(root, "01/Serie X/Saison 2"));
		click(0);
		Support.waitFor(() -> Support.uncheck(() -> Support.opened()).contains(new File(ws, "series/Serie X/S2E01.mkv").getPath()));
		for (File back : new File[] { new File(root, "01/Serie X"), new File(root, "01"), root }) {
			MyJButtonInterface on = cell(0, 0);
			// A MOUSE_RELEASED with BUTTON3 is the right click. Each one climbs one level, awaited
			// through loaded before the next.
			Support.edt(() -> on.dispatchEvent(new MouseEvent(on, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3)));
			loaded(back);
		}
		// The focus comes back to the series folder's position in root.
		assertEquals(series, position());

		// at the top it asks, then the start window comes back
		Support.answer(d -> Support.button(d, "Yes").doClick());
		key(cell(0, 0), KeyEvent.VK_ESCAPE);
		assertFalse(window.frameInterface.isDisplayable());
		assertEquals("YadisGet", Support.shown().getTitle());
	}

	@Test
	public void f11LeavesAndReentersFullScreen() throws Exception {
		open();
		assertTrue(window.frameInterface.isUndecorated());
		key(cell(0, 0), KeyEvent.VK_F11);
		assertFalse(window.frameInterface.isUndecorated());
		assertTrue(window.frameInterface.isShowing());
		key(cell(0, 0), KeyEvent.VK_F11);
		assertTrue(window.frameInterface.isUndecorated());
	}

	/** Presses the key and chooses the file in the dialog that it opens. */
	void choose(int code, File file) throws Exception {
		// The answer is queued first, since the key sent at the end opens the chooser.
		Support.answer(d -> {
			JFileChooser chooser = Support.all(d, JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// after a reload, the new grid's cell
		Support.waitFor(() -> Support.uncheck(() -> cell(0, 0)).isShowing());
		key(cell(0, 0), code);
	}

	@Test
	public void f2AndF3CopyTheFoldersPicturesAndF4KeepsThePlayersFolder() throws Exception {
		open();
		File picture = new File(ws, "red.png");
		Support.jpeg(picture, Color.RED, 64, 36);
		choose(KeyEvent.VK_F2, picture);
		// F2 copies the chosen picture to root as background.jpg without resizing it: red at (5,
		// 5) and still 64 wide.
		BufferedImage background = ImageIO.read(new File(root, "background.jpg"));
		assertTrue(new Color(background.getRGB(5, 5)).getRed() > 240);
		assertEquals(64, background.getWidth());
		// and it is shown
		MyJPanelBackground panel = Support.all(window.frameInterface, MyJPanelBackground.class).get(0);
		Support.waitFor(() -> new Color(Support.uncheck(() -> Support.<BufferedImage>get(panel, "image")).getRGB(5, 5)).getRed() > 240);

		choose(KeyEvent.VK_F3, picture);
		// The reader's format name comes from the bytes, so icon.png must hold PNG data, not just
		// carry the name.
		assertEquals("png", ImageIO.getImageReaders(ImageIO.createImageInputStream(new File(root, "icon.png"))).next().getFormatName());

		choose(KeyEvent.VK_F4, ws);
		// F4, with the workspace chosen, stores it as the player's interface location.
		assertEquals(ws.getPath(), Property.load().getProperty("duneInterfaceLocation"));
	}

	@Test
	public void pathsOfTheInterfaceResolveOnThePcAndOnThePlayer() throws Exception {
		open();
		File folder = new File(root, "00");
		String sep = File.separator;
		// Relative paths resolve against the folder: from root/00, ../../ climbs to ws, since root
		// sits directly in it.
		assertEquals(new File(ws, "data/x.jpg"), InterfaceForPC.getConvertPath(folder, "../../data/x.jpg", false));
		assertEquals(new File(folder, "images/x.jpg"), InterfaceForPC.getConvertPath(folder, "images/x.jpg", false));
		assertEquals(new File(root, "icon.png"), InterfaceForPC.getConvertPath(folder, "../icon.png", true));
		// a storage URL: the film's file through data/, an episode through the series' data.xml
		assertEquals(new File(ws, "movies/Film A.mkv"), InterfaceForPC.getConvertPath(folder, "storage_name://HDD/x/Film A.mkv", true));
		assertEquals(new File(ws, "series/Serie X/S10E01.mkv"),
				InterfaceForPC.getConvertPath(new File(root, "01/Serie X/Saison 10"), "storage_name://HDD/x/S10E01.mkv", true));
		// The smb user part is dropped, and server/share becomes a path under a doubled separator.
		assertEquals(new File(sep + sep + "server/share/f.mkv"), InterfaceForPC.getConvertPath(folder, "smb://user@server/share/f.mkv", true));
		assertEquals(new File("/media/f.mkv"), InterfaceForPC.getConvertPath(folder, "file:/media/f.mkv", true));
		// on the player a storage URL is the text after its ':'
		Field onDune = InterfaceForPC.class.getDeclaredField("onDune");
		onDune.setAccessible(true);
		// The static onDune flag is switched on by reflection for the last case.
		onDune.set(null, true);
		assertEquals(new File("/D/f.mkv"), InterfaceForPC.getConvertPath(folder, "storage_name:/D/f.mkv", true));
	}
}
