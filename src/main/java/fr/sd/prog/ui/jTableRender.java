package fr.sd.prog.ui;

import fr.sd.prog.InterfaceTable;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Transparent rows in the table's text colour; the selected row and the row under the mouse are
 * highlighted, and dates show as dd/MM/yyyy.
 */
public class jTableRender extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private static final Color SELECTED = new Color(70, 110, 160, 200);
	private static final Color HOVER = new Color(255, 255, 255, 50);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof Date) {
			value = new SimpleDateFormat("dd/MM/yyyy").format((Date) value);
		}
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setForeground(table.getForeground());
		setOpaque(isSelected || row == InterfaceTable.row_hover);
		setBackground(isSelected ? SELECTED : HOVER);
		return this;
	}
}
