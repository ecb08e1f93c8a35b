// Stand-in of the form platform's API.
package kd.bos.form.control;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public class TreeEntryGrid extends AbstractGrid {

	public TreeEntryGrid(String key) {
		super(key);
	}

	/** The selection as row indexes of the entry, in row order. */
	public int[] resetSelectRowIndexs(DynamicObjectCollection rows, int[] selectedRows) {
		return Arrays.stream(selectedRows).filter(i -> i >= 0 && i < rows.size()).sorted().distinct().toArray();
	}
}
