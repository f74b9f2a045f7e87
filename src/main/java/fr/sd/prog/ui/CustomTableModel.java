package fr.sd.prog.ui;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose cells are not editable and whose column classes are those of the first row,
 * so a date column sorts as dates.
 */
public class CustomTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	public CustomTableModel(Object[][] data, String[] columns) {
		super(data, columns);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return getRowCount() == 0 ? Object.class : getValueAt(0, column).getClass();
	}
}
