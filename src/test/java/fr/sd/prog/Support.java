/*
 * Builds files on disk and drives Swing windows for the tests. workspace moves user.home to a new
 * temporary folder and fills a Collection workspace, using entry to turn the FILM template into
 * one data folder per item; dune adds player interface files inside that workspace. opener and
 * opened fake a desktop default application through XDG_DATA_HOME and read back what it was asked
 * to open. edt, waitFor and answer handle the event thread and modal dialogs, while all, button,
 * get and shown locate components and private fields, and closeAll disposes every window after a
 * test.
 */
package fr.sd.prog;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Test helpers: a workspace on disk, the settings in a home folder of its own, and ways to drive
 * the windows and their dialogs.
 */
class Support {
	/**
	 * entry fills the markers F, P, T and dune/F. The marker E before </info> lets a replacement
	 * pair append content such as episodes, and entry strips it when it is left unused.
	 */
	static final String FILM = "<root><item><type>0</type><status>0</status><filename>F</filename><path>P</path><dunepath>smb://dune/F</dunepath>"
			+ "<date>12/03/2021</date></item><info><id>12</id><imdb>tt1</imdb><title>T</title><year>2001</year><plot>A plot.</plot><runtime>135</runtime>"
			+ "<rating>7.5</rating><actors><actor>Ann Lee</actor><actor>Bob Ray</actor></actors><genres><genre>Drama</genre></genres>"
			+ "<directors><director>Carl Day</director></directors><countries><country>FR</country></countries><mediainfo><format>mkv</format>"
			+ "<video><codec>h264</codec><resolution>1920x1080</resolution><framerate>24</framerate><aspectratio>16:9</aspectratio></video>"
			+ "<audio><codec>dts</codec><channels>6</channels><languages>fre</languages></audio><subtitles><languages>eng</languages></subtitles>"
			+ "</mediainfo>E</info></root>";

	/** A new home folder for the settings, and a workspace with films, a series and an interface. */
	static File workspace() throws IOException {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		File ws = new File(home, "Collection");
		File movies = new File(ws, "movies");
		// Film B loses its year and actors and gets a runtime of 95. Film C has status 1, so A and
		// B are the only films with status 0.
		entry(ws, "Film A.mkv", movies, true, "Alpha");
		entry(ws, "Film B.mkv", movies, true, "Beta", "<year>2001</year>", "<year> </year>", "<runtime>135</runtime>", "<runtime>95</runtime>",
				"<actor>Ann Lee</actor><actor>Bob Ray</actor>", "");
		entry(ws, "Film C.mkv", movies, true, "Gamma", "<status>0</status>", "<status>1</status>");
		File serie = new File(ws, "series" + File.separator + "Serie X");
		String episodes = "";
		// Seasons are listed out of order with season 2 twice. Every episode gets a small video
		// file under series/Serie X.
		for (String season : new String[] { "10", "2", "1", "2" }) {
			String file = new File(serie, "S" + season + "E01.mkv").getPath();
			episodes += "<episode season=\"" + season + "\"><file>" + file + "</file></episode>";
			write(new File(file), "video");
		}
		// The series uses a banner rather than a poster, and its path is the series folder, so no
		// video is written for it. The type becomes 1 and the episodes take the place of the E
		// marker.
		entry(ws, "Serie X", serie.getParentFile(), false, "Xeno", "<type>0</type>", "<type>1</type>", "E</info>", episodes + "</info>");
		jpeg(new File(ws, "interface" + File.separator + "background.jpg"), Color.BLUE, 192, 108);
		return ws;
	}

	/** The player's interface of the workspace: two folders and two items at the top, a film and a series deeper. */
	static File dune(File ws) throws IOException {
		File root = new File(ws, "interface");
		String film = "\nitem.0.caption=Play\nitem.0.media_url=storage_name://HDD/movies/Film A.mkv\n";
		// The top menu's background_path names the background.jpg made by workspace, so dune
		// expects a folder that workspace has filled. The media_url points at Film A.mkv in the
		// workspace's movies folder.
		write(new File(root, "dune_folder.txt"), "** top\nbackground_path=background.jpg\nnum_cols=2\nnum_rows=1\ncontent_box_x=100\ncontent_box_y=100"
				+ "\ncontent_box_width=1720\ncontent_box_height=880\nsystem_files=sys" + film + "item.0.icon_path=00/icon.png\nitem.1.caption=Films"
				+ "\nitem.1.media_url=../interface/00\n");
		write(new File(root, "00/dune_folder.txt"), "icon_path=icon.png" + film);
		write(new File(root, "01/dune_folder.txt"), "icon_path=icon.png\nicon_sel_path=icon_sel.png\n");
		write(new File(root, "01/Serie X/dune_folder.txt"), "");
		write(new File(root, "01/Serie X/Saison 2/dune_folder.txt"), "item.0.caption=Play\nitem.0.media_url=storage_name://HDD/series/Serie X/S2E01.mkv\n");
		write(new File(root, "sys/dune_folder.txt"), "");
		for (String icon : new String[] { "00/icon.png", "01/icon.png", "01/icon_sel.png" }) {
			jpeg(new File(root, icon), Color.ORANGE, 100, 100);
		}
		return root;
	}

	/** A data folder with its data.xml (FILM with pairs of replacements) and pictures; films get their video file. */
	static void entry(File ws, String name, File path, boolean film, String title, String... replace) throws IOException {
		String xml = FILM.replace("<filename>F", "<filename>" + name).replace("<path>P", "<path>" + path).replace("dune/F", "dune/" + name)
				.replace("<title>T", "<title>" + title);
		for (int i = 0; i < replace.length; i += 2) {
			xml = xml.replace(replace[i], replace[i + 1]);
		}
		File folder = new File(ws, "data" + File.separator + name);
		write(new File(folder, "data.xml"), xml.replace("E</info>", "</info>"));
		jpeg(new File(folder, film ? "poster.jpg" : "banner.jpg"), Color.RED, 20, 30);
		jpeg(new File(folder, "fanart.jpg"), Color.GREEN, 32, 18);
		jpeg(new File(folder, "preview.jpg"), Color.YELLOW, 32, 18);
		if (film) {
			write(new File(path, name), "video");
		}
	}

	/**
	 * Creates missing parent folders and overwrites any existing file with the text as UTF-8.
	 */
	static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A plain image of one colour, w by h pixels, written as a JPEG after its parent folders are
	 * made.
	 */
	static void jpeg(File file, Color color, int w, int h) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		file.getParentFile().mkdirs();
		ImageIO.write(image, "jpg", file);
	}

	/** The files that the desktop's default application was asked to open (see the pom's XDG_DATA_HOME). */
	static List<String> opened() throws IOException {
		File log = new File(System.getenv("XDG_DATA_HOME"), "opened.log");
		// An empty list when nothing has been opened yet and the log does not exist.
		return log.exists() ? Files.readAllLines(log.toPath()) : Collections.<String>emptyList();
	}

	/** Registers a default application for videos, folders and pictures that only notes what it opens. */
	static void opener() throws IOException {
		File xdg = new File(System.getenv("XDG_DATA_HOME"));
		// In the Exec line, opener becomes $0 and the file %f becomes $1, which is appended to
		// opened.log. mimeapps.list makes this entry the default for Matroska video and for
		// directories.
		write(new File(xdg, "applications/opener.desktop"), "[Desktop Entry]\nType=Application\nName=Opener\nExec=sh -c 'echo \"$1\" >> "
				+ new File(xdg, "opened.log") + "' opener %f\n");
		write(new File(xdg, "applications/mimeapps.list"), "[Default Applications]\nvideo/x-matroska=opener.desktop\ninode/directory=opener.desktop\n");
	}

	interface Call<T> {
		T call() throws Exception;
	}

	/** The value of a call whose checked exception fails the test. */
	static <T> T uncheck(Call<T> call) {
		try {
			return call.call();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs on the event thread and waits for the result; invokeAndWait throws an Error when called
	 * from the event thread itself.
	 */
	static void edt(Runnable run) throws Exception {
		SwingUtilities.invokeAndWait(run);
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Checks up to 200 times, 50 ms apart, which is about 10 seconds, flushing the event queue
		// each time. The final assertion checks once more, so a condition met on the last pass
		// still succeeds.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			edt(() -> { });
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Answers the next dialog that opens, on the event thread, while the test goes on. */
	static void answer(Consumer<JDialog> action) {
		// Polls up to 200 times, 50 ms apart, for the first showing JDialog in Window.getWindows
		// order and hands it to the event thread. The thread then ends, so each call answers one
		// dialog. If none appears, the action never runs.
		new Thread(() -> {
			for (int i = 0; i < 200; i++) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						SwingUtilities.invokeLater(() -> action.accept((JDialog) window));
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/** Every component of a type under root, in order. */
	static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first with each parent before its children. A JMenu's items sit in its popup menu,
		// not among its components, so the popup is searched as well.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
			if (c instanceof JMenu) {
				found.addAll(all(((JMenu) c).getPopupMenu(), type));
			}
		}
		return found;
	}

	static AbstractButton button(Container root, String text) {
		// Returns the first match in the order all gives, and fails the test when no button has
		// this text.
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's own class, so fields inherited from a
		// superclass are not found.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** The last made frame that shows, or null. */
	static JFrame shown() {
		JFrame last = null;
		// When several frames are showing, the last one in Frame.getFrames order wins.
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && frame instanceof JFrame) {
				last = (JFrame) frame;
			}
		}
		return last;
	}

	static void closeAll() {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}
}
