// Stand-in of the form platform's API.
package kd.bos.form.control;

public class EntryState {

	private int[] selectedRows = new int[0];
	private int focusRow = -1;

	/** The user selects these rows; the last one gets the focus. */
	public void select(int... rows) {
		selectedRows = rows;
		focusRow = rows.length == 0 ? -1 : rows[rows.length - 1];
	}

	public int[] getSelectedRows() {
		return selectedRows;
	}

	public int getFocusRow() {
		return focusRow;
	}
}
