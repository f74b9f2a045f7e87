package fr.sd.prog;

/**
 * One episode of a series, as data.xml lists it.
 */
public class SerieArray {
	private String file;

	public SerieArray(String file) {
		this.file = file;
	}

	public String getFile() {
		return file;
	}
}
