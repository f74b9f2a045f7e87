package fr.sd.prog;

import java.io.File;
import java.util.ArrayList;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * Reads the data.xml of one entry of the data folder.
 */
public class XmlData {
	private Element item;
	private Element info;

	/**
	 * A missing or unreadable data.xml leaves an empty path, no type and no episode list.
	 */
	public XmlData(String folder) {
		try {
			Document document = builder().build(new File(folder + File.separator + "data.xml"));
			item = document.getRootElement().getChild("item");
			info = document.getRootElement().getChild("info");
		} catch (Exception e) {
			System.out.println("data.xml not read : " + folder);
		}
	}

	/**
	 * A parser that reads no external entities from the data files.
	 */
	static SAXBuilder builder() {
		SAXBuilder sxb = new SAXBuilder();
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return sxb;
	}

	public String getType() {
		return item != null ? item.getChildText("type") : null;
	}

	public String getPathVideo() {
		if (item == null) {
			return "";
		}
		return item.getChildText("path") + File.separator + item.getChildText("filename");
	}

	public ArrayList<SerieArray> getSerieArrayList() {
		if (info == null) {
			return null;
		}
		ArrayList<SerieArray> serieArrayList = new ArrayList<SerieArray>();
		for (Element episode : info.getChildren("episode")) {
			serieArrayList.add(new SerieArray(episode.getChildText("file")));
		}
		return serieArrayList;
	}
}
