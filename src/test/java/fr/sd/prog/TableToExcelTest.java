/*
 * Exports the list window's table to an .xls file with three stored settings, then inspects the
 * workbook with Apache POI's HSSF classes. export opens InterfaceTable on a fresh workspace and
 * filters the screen to Beta. It then queues answers for the save chooser and the dialog that
 * follows, and clicks Export list. Each test checks the sheets, header and data rows, row heights
 * and the cells that hold pictures.
 */
package fr.sd.prog;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Test;

public class TableToExcelTest {
	File ws;
	InterfaceTable window;

	@After
	public void close() {
		Support.closeAll();
	}

	/** Exports through the list window's button with these settings, and reads the workbook back. */
	HSSFWorkbook export(String option, String quality, String fanart) throws Exception {
		ws = Support.workspace();
		Property.store("Option_export", option);
		Property.store("Option_qualite", quality);
		Property.store("fanart_yadis", fanart);
		Support.edt(() -> window = new InterfaceTable(ws.getPath(), null, 0));
		// Lets any events queued by the constructor run before the sorter is read.
		Support.edt(() -> { });
		// the list on screen holds Beta alone
		TableRowSorter<?> sorter = Support.get(window, "sorterFilm");
		Support.edt(() -> sorter.setRowFilter(RowFilter.regexFilter("Beta", 3)));
		File target = new File(ws, "list.xls");
		// The chooser is expected to offer the workspace name plus .xls. The second answer starts
		// only from inside the first action, so it waits for the dialog after the chooser and
		// presses its OK button.
		Support.answer(d -> {
			JFileChooser chooser = Support.all(d, JFileChooser.class).get(0);
			assertEquals(new File(ws, "Collection.xls"), chooser.getSelectedFile());
			chooser.setSelectedFile(target);
			chooser.approveSelection();
			Support.answer(done -> Support.button(done, "OK").doClick());
		});
		JFrame frame = Support.get(window, "frameInterface");
		Support.edt(() -> Support.button(frame, "Export list").doClick());
		// The workbook is read after the click returns; invokeAndWait holds the click until its
		// modal dialogs have closed.
		return new HSSFWorkbook(new FileInputStream(target));
	}

	/** "col,row" of each picture of the sheet. */
	static List<String> pictures(HSSFSheet sheet) {
		List<String> cells = new ArrayList<String>();
		// Every shape is cast to HSSFPicture, so a drawing with any other shape throws
		// ClassCastException.
		for (HSSFShape shape : sheet.getDrawingPatriarch().getChildren()) {
			HSSFClientAnchor anchor = (HSSFClientAnchor) ((HSSFPicture) shape).getAnchor();
			cells.add(anchor.getCol1() + "," + anchor.getRow1());
		}
		return cells;
	}

	@Test
	public void filmsAndSeriesWithSmallPostersAndFanart() throws Exception {
		// Two sheets here: the movies sheet holds films A and B, the two with status 0, so the
		// last row index is 2. Posters sit in column 0 and fanart in column 19 of each data row,
		// and rows are 60 points high.
		HSSFWorkbook workbook = export("2", "0", "1");
		assertEquals(2, workbook.getNumberOfSheets());
		HSSFSheet films = workbook.getSheetAt(0);
		assertEquals("movies", films.getSheetName());
		assertEquals("Poster", films.getRow(0).getCell(0).getStringCellValue());
		assertEquals("File", films.getRow(0).getCell(1).getStringCellValue());
		assertEquals("Date", films.getRow(0).getCell(18).getStringCellValue());
		assertEquals("Fanart", films.getRow(0).getCell(19).getStringCellValue());
		assertEquals(2, films.getLastRowNum());
		assertEquals("Film A.mkv", films.getRow(1).getCell(1).getStringCellValue());
		assertEquals("12/03/2021", films.getRow(1).getCell(18).getStringCellValue());
		assertEquals(60, (int) films.getRow(1).getHeightInPoints());
		assertEquals("[0,1, 19,1, 0,2, 19,2]", pictures(films).toString());
		// the series has a banner and no poster: its poster cell stays empty
		HSSFSheet series = workbook.getSheetAt(1);
		assertEquals("series", series.getSheetName());
		assertEquals("Serie X", series.getRow(1).getCell(1).getStringCellValue());
		assertEquals("[13,1]", pictures(series).toString());
	}

	@Test
	public void theListOnScreenWithLargePosters() throws Exception {
		// One sheet with a single data row, Beta, which matches the filter applied on screen. Rows
		// are 150 points high, and only the poster in column 0 is placed because fanart is off.
		HSSFWorkbook workbook = export("0", "1", "0");
		assertEquals(1, workbook.getNumberOfSheets());
		HSSFSheet sheet = workbook.getSheetAt(0);
		assertEquals(1, sheet.getLastRowNum());
		assertEquals("Beta", sheet.getRow(1).getCell(4).getStringCellValue());
		assertEquals(150, (int) sheet.getRow(1).getHeightInPoints());
		assertEquals("[0,1]", pictures(sheet).toString());
	}

	@Test
	public void everyFilm() throws Exception {
		// One sheet with two data rows even though the screen shows only Beta, so the filter on
		// screen does not limit this export.
		HSSFWorkbook workbook = export("1", "1", "0");
		assertEquals(1, workbook.getNumberOfSheets());
		assertEquals(2, workbook.getSheetAt(0).getLastRowNum());
	}
}
