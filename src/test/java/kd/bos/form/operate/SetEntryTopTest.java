/*
 * Checks the move-to-top operation on forms built by HostExample. Selected rows move up in
 * selection order, and tree grids count child rows when judging whether the selection already
 * forms the top. A card entry also clears the client's selection, and each refusal leaves the rows
 * where they were with its own tip.
 */
package kd.bos.form.operate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.HostExample;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.TreeEntryGrid;
import kd.bos.form.control.TreeSubEntryGrid;
import kd.bos.mvc.bill.BillView;

class SetEntryTopTest {

	private static final String ENTRY = HostExample.ENTRY;

	/**
	 * Selects first and then invokes, as the user would; with no rows passed, the selection is
	 * empty.
	 */
	private static BillView moveToTop(BillView view, int... rows) {
		view.getEntryState(ENTRY).select(rows);
		new SetEntryTop(ENTRY, view).invokeOperation();
		return view;
	}

	@Test
	void selectedRowsMoveToTopInTheirOrder() {
		BillView view = moveToTop(HostExample.entryForm(new AbstractGrid(ENTRY), 5), 2, 4);

		assertEquals("r2 r4 r0 r1 r3", HostExample.rowNames(view));
		assertEquals(0, view.tips.size());
	}

	@Test
	void treeGridsCountSubRowsInTheTopCheck() {
		for (AbstractGrid grid : new AbstractGrid[] { new TreeEntryGrid(ENTRY), new TreeSubEntryGrid(ENTRY) }) {
			// Rows 0 and 2 with their children 1 and 3 are the top rows 0..3.
			BillView view = moveToTop(HostExample.treeForm(grid), 0, 2);
			assertEquals("r0 r1 r2 r3 r4", HostExample.rowNames(view));
			assertEquals(List.of("所选行已到达顶行，无法置顶。"), view.tips);

			// The same view is moved again. The refused first move left the order unchanged, so
			// only r2 moves up.
			moveToTop(view, 2);
			assertEquals("r2 r0 r1 r3 r4", HostExample.rowNames(view));
		}
	}

	@Test
	void cardEntryClearsClientSelectionAndMovesRows() {
		BillView view = moveToTop(HostExample.entryForm(new CardEntry(ENTRY), 5), 1, 3);

		assertEquals("r1 r3 r0 r2 r4", HostExample.rowNames(view));
		assertEquals(List.of(ENTRY + ".clearSelRows[]"), view.clientCalls);
	}

	@Test
	void refusalsShowTheirTipAndLeaveRows() {
		BillView sorted = HostExample.entryForm(new AbstractGrid(ENTRY), 5);
		((AbstractFormDataModel) sorted.getModel()).filteredOrSortedEntries.add(ENTRY);
		BillView[] views = { moveToTop(HostExample.entryForm(new AbstractGrid(ENTRY), 5)),
				moveToTop(HostExample.entryForm(new AbstractGrid(ENTRY), 5), 0, 1), moveToTop(sorted, 2) };
		// Tips follow the order of the views: nothing selected, already at the top, entry sorted
		// or filtered.
		String[] tips = { "请选择要执行的数据。", "所选行已到达顶行，无法置顶。", "请取消分录排序、过滤后再进行置顶操作。" };

		for (int i = 0; i < views.length; i++) {
			assertEquals(List.of(tips[i]), views[i].tips);
			assertEquals("r0 r1 r2 r3 r4", HostExample.rowNames(views[i]));
		}
	}
}
