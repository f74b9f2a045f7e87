package fr.sd.prog.util;

/**
 * A sub-folder of the interface: its name, the folder that holds it and its own path.
 */
public class FileInfo {
	private String name;
	private String path;

	public FileInfo(String name, String parentPath, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
