/*
 * Exports the film and series tables to an .xls workbook whose path the user picks.
 * actionPerformed proposes a file named after the workspace folder inside it, reads the export
 * settings and calls writeSheet once or twice. writeSheet fills one sheet from a table model and
 * calls addPicture for each row's poster and, when asked, its fanart, read from the entry's folder
 * under data. The workbook is written in one go at the end, and a message reports the path or the
 * error.
 */
package fr.sd.prog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Exports the lists to an Excel file (.xls), as the export settings say: Option_export "0" the list
 * on screen, "1" every film, "2" the films and the series; Option_qualite "0" small pictures, "1"
 * large; fanart_yadis "1" adds the fanart after the columns.
 */
public class TableToExcel implements ActionListener {
	// Row height in points and column widths in characters, for quality "0" and "1".
	private static final int[] ROW_HEIGHT = { 60, 150 };
	/**
	 * Widths are in characters; setColumnWidth takes units of 1/256 of a character, hence the
	 * times 256 below.
	 */
	private static final int[] POSTER_WIDTH = { 8, 19 };
	private static final int[] FANART_WIDTH = { 20, 50 };

	private JFrame frame;
	private JTable filmTable;
	private JTable serieTable;
	private String repWorkspace;

	public TableToExcel(JFrame frame, JTable filmTable, JTable serieTable, String repWorkspace) {
		this.frame = frame;
		this.filmTable = filmTable;
		this.serieTable = serieTable;
		this.repWorkspace = repWorkspace;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(repWorkspace);
		// A workspace folder named films, for example, proposes films.xls inside that folder.
		chooser.setSelectedFile(new File(repWorkspace, new File(repWorkspace).getName() + ".xls"));
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		Properties prop = Property.load();
		// Defaults when unset: both lists, large pictures, no fanart.
		String export = prop.getProperty("Option_export", "2");
		// Any value other than 0 gives 1, so the index into the size arrays is always 0 or 1.
		int quality = prop.getProperty("Option_qualite", "1").equals("0") ? 0 : 1;
		boolean fanart = prop.getProperty("fanart_yadis", "0").equals("1");

		HSSFWorkbook workbook = new HSSFWorkbook();
		if (export.equals("0")) {
			// The list on screen is whichever table is showing; when the film table is not
			// showing, the series table is used.
			boolean films = filmTable.isShowing();
			writeSheet(workbook, films ? filmTable : serieTable, films ? "str_movies" : "str_series", true, quality, fanart);
		} else {
			writeSheet(workbook, filmTable, "str_movies", false, quality, fanart);
			if (export.equals("2")) {
				writeSheet(workbook, serieTable, "str_series", false, quality, fanart);
			}
		}
		// Nothing is on disk until here; a failed write shows the error and skips the done
		// message.
		try (OutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
			workbook.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(frame, e1.getMessage(), MainClass.bundle.getString("str_error"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		JOptionPane.showMessageDialog(frame, MainClass.bundle.getString("str_export_done") + " " + file.getPath());
	}

	/**
	 * One sheet: the header, then one row an entry with its poster first. onScreen keeps the rows
	 * as the table shows them, filtered and sorted; otherwise every row of its model.
	 */
	private void writeSheet(HSSFWorkbook workbook, JTable table, String name, boolean onScreen, int quality, boolean fanart) {
		// Cells are read from the model, so columns come out in model order whatever the view
		// shows.
		TableModel model = table.getModel();
		int columns = model.getColumnCount();
		HSSFSheet sheet = workbook.createSheet(MainClass.bundle.getString(name));
		HSSFPatriarch drawing = sheet.createDrawingPatriarch();
		// Row 0 is the header. Data columns shift one right because column 0 holds the poster:
		// with 6 model columns, model column 0 lands in sheet column 1 and the fanart in column 7.
		HSSFRow header = sheet.createRow(0);
		header.createCell(0).setCellValue(MainClass.bundle.getString("colPoster"));
		for (int c = 0; c < columns; c++) {
			header.createCell(c + 1).setCellValue(model.getColumnName(c));
		}
		sheet.setColumnWidth(0, POSTER_WIDTH[quality] * 256);
		if (fanart) {
			header.createCell(columns + 1).setCellValue(MainClass.bundle.getString("colFanart"));
			sheet.setColumnWidth(columns + 1, FANART_WIDTH[quality] * 256);
		}

		// On screen, the view's row count reflects the filter, and convertRowIndexToModel maps
		// view row r to its model row, so the sheet keeps the sorted order.
		int rows = onScreen ? table.getRowCount() : model.getRowCount();
		for (int r = 0; r < rows; r++) {
			int modelRow = onScreen ? table.convertRowIndexToModel(r) : r;
			HSSFRow row = sheet.createRow(r + 1);
			row.setHeightInPoints(ROW_HEIGHT[quality]);
			for (int c = 0; c < columns; c++) {
				Object value = model.getValueAt(modelRow, c);
				// Dates are written as dd/MM/yyyy text; a null cell becomes the text null.
				row.createCell(c + 1).setCellValue(value instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) value) : String.valueOf(value));
			}
			// The first model column is taken as the entry's folder name under data, where
			// poster.jpg and fanart.jpg are looked for.
			String folder = repWorkspace + File.separator + "data" + File.separator + model.getValueAt(modelRow, 0) + File.separator;
			addPicture(workbook, drawing, new File(folder + "poster.jpg"), 0, r + 1);
			if (fanart) {
				addPicture(workbook, drawing, new File(folder + "fanart.jpg"), columns + 1, r + 1);
			}
		}
	}

	/**
	 * Puts the picture over one cell; a missing picture leaves the cell empty.
	 */
	private void addPicture(HSSFWorkbook workbook, HSSFPatriarch drawing, File picture, int col, int row) {
		if (!picture.isFile()) {
			return;
		}
		try {
			// The bytes are stored in the workbook as a JPEG, and the returned index is what the
			// drawing refers to.
			int index = workbook.addPicture(Files.readAllBytes(picture.toPath()), Workbook.PICTURE_TYPE_JPEG);
			// The anchor runs from the top-left corner of cell (col, row) to the top-left corner
			// of (col + 1, row + 1), so the picture fills exactly that cell, sized by the row
			// height and column width.
			drawing.createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) col, row, (short) (col + 1), row + 1), index);
		} catch (IOException e) {
			// A failed read is printed and the cell stays empty.
			e.printStackTrace();
		}
	}
}
