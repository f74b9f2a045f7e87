/*
 * Checks DuneFolder's reading of dune_folder.txt key=value lines. Numbered item.N keys become
 * parallel arrays, other keys set single values with defaults, and a folder without the file is
 * refused. Each test writes the file into a fresh temp folder.
 */
package fr.sd.prog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DuneFolderTest {

	@Test(timeout = 10000)
	public void itemsAreReadInOrderWithoutGapsAndOddLinesAreSkipped() throws Exception {
		File folder = Files.createTempDirectory("dune").toFile();
		Support.write(new File(folder, "dune_folder.txt"), "** header=1\nnum_cols=4\nicon_path=a=b\nmedia_url=\nitem.0.caption=Play\n"
				+ "item.0.media_url=storage:/f.mkv\nitem.0.icon_scale_factor=0.5\nitem.1.caption=No media\nitem.2.caption=Back\nitem.2.media_url=../00\nitem.2.icon_path=i.png\n"
				+ "system_files=sys,old\ncontent_box_x=10\ncontent_box_padding_bottom=8\n");
		DuneFolder dune = new DuneFolder(folder.getPath());
		// Item 1 has no media_url and is dropped, so Play and Back become entries 0 and 1, and the
		// other item arrays follow that same order.
		assertArrayEquals(new String[] { "Play", "Back" }, dune.getItemCaption());
		assertArrayEquals(new String[] { "storage:/f.mkv", "../00" }, dune.getItemMediaUrl());
		// An unset icon path reads as "" and an unset scale factor as 1, as for Play's icon and
		// Back's scale.
		assertArrayEquals(new String[] { "", "i.png" }, dune.getItemIconPath());
		assertArrayEquals(new float[] { 0.5f, 1f }, dune.getItemIconScaleFactor(), 0f);
		// The icon_path line holding a second '=' leaves the value at "", as does the empty
		// media_url.
		assertEquals("", dune.getIconPath());
		assertEquals("", dune.getMediaUrl());
		assertEquals(4, dune.getNumCols());
		assertEquals(1, dune.getNumRows());
		assertEquals("yes", dune.getAllChildrenPaintIconSelectionBox());
		assertArrayEquals(new String[] { "sys", "old" }, dune.getSystemFiles());
		// x, y, width, height, then the left, right, top and bottom padding
		assertArrayEquals(new int[] { 10, 0, 1920, 1080, 0, 0, 0, 8 }, dune.getContentBox());
	}

	@Test
	public void aFolderWithoutItemsOrFileHasNone() throws Exception {
		File folder = Files.createTempDirectory("dune").toFile();
		assertFalse(DuneFolder.isDuneFolderOk(folder.getPath()));
		assertFalse(new DuneFolder(folder.getPath()).readDuneFolder());
		Support.write(new File(folder, "dune_folder.txt"), "background_path=bg.jpg\n");
		assertTrue(DuneFolder.isDuneFolderOk(folder.getPath()));
		DuneFolder dune = new DuneFolder(folder.getPath());
		// With no item keys the caption array is null, not empty, and an unset system_files gives
		// a single "" entry.
		assertNull(dune.getItemCaption());
		assertEquals("bg.jpg", dune.getBackgroundPath());
		assertArrayEquals(new String[] { "" }, dune.getSystemFiles());
	}
}
