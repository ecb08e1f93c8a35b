// The start: plays the host with the stand-in in stubs/, runs each job and prints what the forms were told.
package host;

import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.AbstractGrid;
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

	private static void moveRowsToTop() {
		AbstractGrid grid = new AbstractGrid(ENTRY);
		BillView view = entryForm(grid, 5);
		System.out.println("Move to top, before: " + rowNames(view));
		grid.getEntryState().select(2, 4);
		new SetEntryTop(ENTRY, view).invokeOperation();
		System.out.println("Rows 2 and 4 moved to top: " + rowNames(view));
		grid.getEntryState().select();
		new SetEntryTop(ENTRY, view).invokeOperation();
		System.out.println("No row selected: " + rowNames(view) + ", tip: " + view.tips);
	}
}
