// The start: plays the host with the stand-in in stubs/, runs each job and prints what the forms were told.
package host;

import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.TreeEntryGrid;
import kd.bos.form.control.TreeSubEntryGrid;
import kd.bos.form.operate.SetEntryTop;
import kd.bos.mvc.bill.BillModel;
import kd.bos.mvc.bill.BillView;

public class HostExample {

	public static final String ENTRY = "entryentity";

	public static void main(String[] args) {
		moveRowsToTop();
	}

	/** A bill form whose entry, shown by the given grid, holds rows "r0".."r(n-1)" with keys 1..n. */
	public static BillView entryForm(AbstractGrid grid, int rowCount) {
		BillModel model = new BillModel(new MainEntityType("bill", null, Map.of("name", ENTRY)), new DynamicObject());
		model.batchCreateNewEntryRow(ENTRY, rowCount);
		for (int i = 0; i < rowCount; i++) {
			model.getEntryEntity(ENTRY).get(i).set("id", (long) i + 1);
			model.setValue("name", "r" + i, i);
		}
		return new BillView(new FormShowParameter(), model, grid);
	}

	public static String rowNames(BillView view) {
		return view.getModel().getEntryEntity(ENTRY).stream().map(row -> row.getString("name"))
				.collect(Collectors.joining(" "));
	}

	/** Like entryForm; rows 1 and 3 are the children of rows 0 and 2 (their "pid" is the parent's key). */
	public static BillView treeForm(AbstractGrid grid) {
		BillView view = entryForm(grid, 5);
		view.getModel().getEntryEntity(ENTRY).get(1).set("pid", 1L);
		view.getModel().getEntryEntity(ENTRY).get(3).set("pid", 3L);
		return view;
	}

	private static void moveRowsToTop() {
		moveToTop("Plain grid, rows 2 and 4", entryForm(new AbstractGrid(ENTRY), 5), 2, 4);
		moveToTop("Tree grid (r1 under r0, r3 under r2), rows 0 and 2", treeForm(new TreeEntryGrid(ENTRY)), 0, 2);
		moveToTop("Tree grid, row 2", treeForm(new TreeEntryGrid(ENTRY)), 2);
		moveToTop("Tree sub-entry grid, row 2", treeForm(new TreeSubEntryGrid(ENTRY)), 2);
		moveToTop("Card entry, rows 1 and 3", entryForm(new CardEntry(ENTRY), 5), 1, 3);
		moveToTop("No row selected", entryForm(new AbstractGrid(ENTRY), 5));
		moveToTop("Rows 0 and 1", entryForm(new AbstractGrid(ENTRY), 5), 0, 1);
		BillView sorted = entryForm(new AbstractGrid(ENTRY), 5);
		((AbstractFormDataModel) sorted.getModel()).filteredOrSortedEntries.add(ENTRY);
		moveToTop("Sorted entry, row 2", sorted, 2);
	}

	/** The user selects the rows of the form's entry and moves them to the top. */
	private static void moveToTop(String title, BillView view, int... rows) {
		String before = rowNames(view);
		view.getEntryState(ENTRY).select(rows);
		new SetEntryTop(ENTRY, view).invokeOperation();
		System.out.println("Move to top, " + title + ": " + before + " -> " + rowNames(view) + ", tips "
				+ view.tips + ", client calls " + view.clientCalls);
	}
}
