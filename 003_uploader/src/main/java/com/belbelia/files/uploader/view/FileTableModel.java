/*
 * Single-column table model listing the names of generated files in the order they were added.
 * Rows only grow through addFiles until reset clears them.
 */
package com.belbelia.files.uploader.view;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -2052175072847292034L;
	private final List<File> files = new ArrayList<File>();

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public int getRowCount() {
		return files.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			// Only the file name, without its directory, is shown.
			return files.get(rowIndex).getName();
		} else {
			return null;
		}
	}

	@Override
	public String getColumnName(int column) {
		return "generated files";
	}

	public void addFiles(List<File> filesToAdd) {
		final int firstNewRow = files.size();
		files.addAll(filesToAdd);

		// Fires only the appended range. For example, 2 existing rows plus 3 files reports rows 2
		// to 4.
		fireTableRowsInserted(firstNewRow, files.size() - 1);
	}

	public void reset() {
		files.clear();
		fireTableDataChanged();
	}
}
