/*
 * A chooser filter that accepts folders and files whose lowercased extension is in its list, which
 * stays empty until imageExt is called.
 */
package fr.sd.prog.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter on file name extensions; folders always pass.
 */
public class FileFilterExt extends FileFilter {
	private List<String> extensions = Arrays.asList();

	public void imageExt() {
		extensions = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");
	}

	@Override
	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		// The text after the last dot is compared, so PHOTO.JPG passes, and a name with no dot is
		// compared whole.
		return file.isDirectory() || extensions.contains(name.substring(name.lastIndexOf('.') + 1));
	}

	@Override
	public String getDescription() {
		return String.join(", ", extensions);
	}
}
