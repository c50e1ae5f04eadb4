/*
 * Two-column table model listing planned remote operations as type and relative path, in the order
 * they arrive. Rows only grow until reset.
 */
package com.belbelia.files.uploader.view;

import com.belbelia.files.uploader.controller.RemoteUpdateOperation;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class RemoteUpdateSuggestionTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -5293508276008202223L;
	private final List<RemoteUpdateOperation> remoteUpdateOperations = new ArrayList<RemoteUpdateOperation>();

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return remoteUpdateOperations.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return remoteUpdateOperations.get(rowIndex).getType();
		case 1:
			return remoteUpdateOperations.get(rowIndex).getRelativePath();
		default:
			// Unknown columns give null; the table only asks for the two reported by
			// getColumnCount.
			return null;
		}
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "operation";
		case 1:
			return "file";
		default:
			return null;
		}
	}

	public void addRemoteUpdateOperationList(
			List<RemoteUpdateOperation> remoteUpdateOperationList) {
		final int firstNewRow = remoteUpdateOperations.size();
		remoteUpdateOperations.addAll(remoteUpdateOperationList);

		// Notifies just the appended rows; adding 4 operations to 10 existing ones reports rows 10
		// to 13.
		fireTableRowsInserted(firstNewRow, remoteUpdateOperations.size() - 1);
	}

	public void reset() {
		remoteUpdateOperations.clear();
		// A full data change tells the table that every row is gone.
		fireTableDataChanged();
	}
}
