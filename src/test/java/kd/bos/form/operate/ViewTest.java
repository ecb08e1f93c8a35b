/*
 * Checks the view operation from both sides. From a list it opens the focused record as a bill in
 * view status: the page id is built from the list's page, form and key, locks are released or
 * handed on, route and archive keys pass on and bill type layouts apply. On a bill form it
 * switches the form to view status and reloads it, asking first when the data changed. Bills are
 * stored once for the class, and the static lock set is emptied before each test.
 */
package kd.bos.form.operate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.HostExample;
import host.HostExample.EditView;
import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.LayoutControlInfo;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.container.FormRoot;
import kd.bos.mvc.bill.BillView;
import kd.bos.mvc.list.ListView;

class ViewTest {

	/**
	 * The second argument is the row's status, blank here;
	 * otherStatusOpensWithTheRecordsBillStatus shows how it picks the bill status.
	 */
	private static final ListSelectedRow ROW_1 = new ListSelectedRow(1L, "");

	@BeforeAll
	static void storeBills() {
		HostExample.storeBills();
	}

	/**
	 * LOCKS is static, so a lock left by one test would change the next test's counts.
	 */
	@BeforeEach
	void freeLocks() {
		MutexHelper.LOCKS.clear();
	}

	private static ListView view(View operation, String pageId, ListSelectedRow row) {
		return HostExample.runView(operation, HostExample.listView(pageId, row));
	}

	private static BillShowParameter opened(ListView list) {
		// Asserting exactly one shown form guards every test that reads the opened parameter.
		assertEquals(1, list.shownForms.size());
		return (BillShowParameter) list.shownForms.get(0).getFormShowParameter();
	}

	@Test
	void listOpensTheFocusedRecordInViewStatus() {
		BillShowParameter parameter = opened(view(new View(), "t1", ROW_1));

		assertEquals("bill", parameter.getFormId());
		assertEquals(OperationStatus.VIEW, parameter.getStatus());
		assertEquals(BillOperationStatus.VIEW, parameter.getBillStatus());
		assertEquals(1L, parameter.getPkId());
		// The list page id, the form id and the key are joined: t1, bill and 1 give t1_bill_1.
		assertEquals("t1_bill_1", parameter.getPageId());
		assertTrue(parameter.isHasRight());
	}

	@Test
	void billFormSwitchesToViewStatusAndReloads() {
		BillView form = HostExample.runView(new View(), HostExample.billForm(OperationStatus.EDIT, false));

		assertEquals(OperationStatus.VIEW, form.getFormShowParameter().getStatus());
		assertEquals(OperationStatus.VIEW, form.cachedStatus);
		assertEquals(BillOperationStatus.VIEW, ((BillShowParameter) form.getFormShowParameter()).getBillStatus());
		assertEquals("B", form.getModel().getDataEntity().getString("billstatus"));
		assertEquals(List.of("loaded 1"), form.tips);
		assertEquals(List.of("*"), form.updatedKeys);

		// A form already in view status is left as it is.
		HostExample.runView(new View(), form);
		assertEquals(List.of("loaded 1"), form.tips);
	}

	@Test
	void changedBillFormSwitchesOnlyAfterYes() {
		BillView yes = HostExample.runView(new View(), HostExample.billForm(OperationStatus.EDIT, true));
		BillView no = HostExample.runView(new View(), HostExample.billForm(OperationStatus.EDIT, true));
		assertEquals(List.of("数据已经改变，是否继续？"), yes.confirms);
		assertEquals(OperationStatus.EDIT, yes.getFormShowParameter().getStatus());

		yes.answerConfirm(MessageBoxResult.Yes);
		no.answerConfirm(MessageBoxResult.No);

		assertEquals(OperationStatus.VIEW, yes.getFormShowParameter().getStatus());
		assertEquals("B", yes.getModel().getDataEntity().getString("billstatus"));
		assertEquals(List.of("loaded 1"), yes.tips);
		assertEquals(OperationStatus.EDIT, no.getFormShowParameter().getStatus());
		assertEquals("D", no.getModel().getDataEntity().getString("billstatus"));
		assertEquals(List.of(), no.updatedKeys);
	}

	@Test
	void pageIdIsRebuiltWhenThePageHoldsAnotherRecord() {
		HostExample.openPage("t2_bill_1", 2L);
		// t2_bill_1 holds record 2, so record 1 gets t2_bill_2. t3_bill_1 holds key 0, and there
		// the rebuilt id ends in View.
		HostExample.openPage("t3_bill_1", 0L);

		assertEquals("t2_bill_2", opened(view(new View(), "t2", ROW_1)).getPageId());
		assertEquals("t3_bill_View", opened(view(new View(), "t3", ROW_1)).getPageId());
	}

	@Test
	void heldLockIsReleasedOrHandedToTheOpenedForm() {
		View cancel = HostExample.locked(new View());
		cancel.addBeforeShowBillListener(parameter -> cancel.setCancelShowBill(true));
		assertEquals(List.of(), view(cancel, "t5", ROW_1).shownForms);
		assertEquals(0, MutexHelper.LOCKS.size());

		// This operation does not hold the lock, so cancelling leaves the lock added below in
		// place.
		View notHeld = new View();
		notHeld.setMutex("view", false, true);
		notHeld.addBeforeShowBillListener(parameter -> notHeld.setCancelShowBill(true));
		MutexHelper.LOCKS.add("bill/view/1");
		view(notHeld, "t6", ROW_1);
		assertEquals(1, MutexHelper.LOCKS.size());

		view(HostExample.listening(HostExample.locked(new View()),
				parameter -> parameter.getOpenStyle().setShowType(ShowType.NewBrowserPage)), "t7", ROW_1);
		assertEquals(0, MutexHelper.LOCKS.size());

		// With nothing changed, the lock stays held and the form gets the lock's entity, key and
		// operation key.
		BillShowParameter handed = opened(view(HostExample.locked(new View()), "t8", ROW_1));
		assertEquals(1, MutexHelper.LOCKS.size());
		assertEquals(List.of("bill", "1", "view"), List.of(handed.getCustomParam("MUTEX_ENTITY_KEY"),
				handed.getCustomParam("MUTEX_OBJ_ID"), handed.getCustomParam("MUTEX_OPER_KEY")));

		// When a listener changes the form id, the lock is released and not handed on.
		BillShowParameter changed = opened(
				view(HostExample.listening(HostExample.locked(new View()), parameter -> parameter.setFormId("bill2")), "t9", ROW_1));
		assertEquals(0, MutexHelper.LOCKS.size());
		assertNull(changed.getCustomParam("MUTEX_OBJ_ID"));
	}

	@Test
	void routeAndArchiveKeysPassOn() {
		View operation = new View();
		operation.getOption().setVariableValue("routeKey", "route1");
		operation.getOption().setVariableValue("ArchiveKey", "archive1");

		BillShowParameter parameter = opened(view(operation, "t10", ROW_1));

		assertEquals("route1", parameter.getRouteKey());
		assertEquals("archive1", parameter.getArchiveKey());
	}

	@Test
	void formOpensByUrlWithoutShowType() {
		ListView list = view(HostExample.listening(new View(), parameter -> parameter.getOpenStyle().setShowType(null)), "t11", ROW_1);

		assertEquals(List.of("?formId=bill"), list.urls);
		assertEquals(List.of(), list.shownForms);
	}

	/**
	 * Unlike view, this sets an entity of the caller's choice while the form stays bill.
	 */
	private static String formIdOpened(String entityId, ListSelectedRow row, Consumer<FormShowParameter> listener) {
		ListView list = HostExample.listView("t12", row);
		View operation = HostExample.listening(new View(), listener);
		operation.setView(list, entityId, "bill");
		operation.run();
		return opened(list).getFormId();
	}

	@Test
	void billTypeLayoutSwapsTheFormIdUnlessAPreconditionFails() {
		// An entity with no fields and a form with an empty root give the plain and bill_plain
		// cases.
		EntityMetadataCache.register(new MainEntityType("plain", null, Map.of()));
		FormMetadataCache.register("bill_plain", new FormRoot("root"));
		LayoutControlInfo.setBillTypeLayout(true);
		// The layout switch is static, so finally turns it off even when an assertion fails. The
		// last check shows the form id unchanged once it is off.
		try {
			// Only record 1, of type 10 with its own form, swaps. Record 2, entity plain, a
			// listener's own form id, a disabled layout scheme and the disableBillType param all
			// keep the form id.
			assertEquals("bill_type10", formIdOpened("bill", ROW_1, parameter -> {}));
			assertEquals("bill", formIdOpened("bill", new ListSelectedRow(2L, ""), parameter -> {}));
			assertEquals("bill", formIdOpened("plain", ROW_1, parameter -> {}));
			assertEquals("bill_mob", formIdOpened("bill", ROW_1, parameter -> parameter.setFormId("bill_mob")));
			assertEquals("bill", formIdOpened("bill", ROW_1,
					parameter -> ((BillShowParameter) parameter).setDisableLayoutScheme(true)));
			assertEquals("bill", formIdOpened("bill", ROW_1, parameter -> parameter.setCustomParam("disableBillType", true)));
			assertEquals("bill_plain", formIdOpened("bill", ROW_1, parameter -> parameter.setFormId("bill_plain")));
		} finally {
			LayoutControlInfo.setBillTypeLayout(false);
		}
		assertEquals("bill", formIdOpened("bill", ROW_1, parameter -> {}));
	}

	@Test
	void severalSelectedRowsWithoutFocusStopWithATip() {
		ListView list = HostExample.runView(new View(),
				HostExample.listView("t13", null, ROW_1, new ListSelectedRow(2L, "")));

		// With no focus and two selected rows, the operation stops with this tip and opens
		// nothing, not even by URL.
		assertEquals(List.of("请选中一条记录。"), list.tips);
		assertEquals(List.of(), list.shownForms);
		assertEquals(List.of(), list.urls);
	}

	@Test
	void otherStatusOpensWithTheRecordsBillStatus() {
		// EditView opens a blank status as SUBMIT, "C" as AUDIT and "A" as VIEW; a plain View
		// opens "C" as VIEW.
		assertEquals(BillOperationStatus.SUBMIT, opened(view(new EditView(), "t14", ROW_1)).getBillStatus());
		assertEquals(BillOperationStatus.AUDIT,
				opened(view(new EditView(), "t15", new ListSelectedRow(2L, "C"))).getBillStatus());
		assertEquals(BillOperationStatus.VIEW,
				opened(view(new EditView(), "t16", new ListSelectedRow(2L, "A"))).getBillStatus());
		assertEquals(BillOperationStatus.VIEW,
				opened(view(new View(), "t17", new ListSelectedRow(2L, "C"))).getBillStatus());
	}
}
