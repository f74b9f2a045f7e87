package fr.sd.prog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings, kept in one properties file in the user's home folder.
 */
public class Property {
	private static File file() {
		return new File(System.getProperty("user.home"), ".yadisget.properties");
	}

	/**
	 * A missing or unreadable file loads empty.
	 */
	public static Properties load() {
		Properties prop = new Properties();
		if (file().exists()) {
			try (InputStream in = new FileInputStream(file())) {
				prop.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return prop;
	}

	public static void store(String key, String value) {
		Properties prop = load();
		prop.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(file())) {
			prop.store(out, "YadisGet");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
