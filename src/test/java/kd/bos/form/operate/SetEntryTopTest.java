package kd.bos.form.operate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import host.HostExample;
import kd.bos.form.control.AbstractGrid;
import kd.bos.mvc.bill.BillView;

class SetEntryTopTest {

	@Test
	void selectedRowsMoveToTopInTheirOrder() {
		AbstractGrid grid = new AbstractGrid(HostExample.ENTRY);
		BillView view = HostExample.entryForm(grid, 5);
		grid.getEntryState().select(2, 4);

		new SetEntryTop(HostExample.ENTRY, view).invokeOperation();

		assertEquals("r2 r4 r0 r1 r3", HostExample.rowNames(view));
		assertEquals(0, view.tips.size());
	}
}
