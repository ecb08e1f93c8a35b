// The start: plays the host with the stand-in in stubs/, runs each job and prints what the forms were told.
package host;

import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.LayoutControlInfo;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.container.Container;
import kd.bos.form.container.FormRoot;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.Control;
import kd.bos.form.control.TreeEntryGrid;
import kd.bos.form.control.TreeSubEntryGrid;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.field.BillTypeEdit;
import kd.bos.form.field.ORMUtil;
import kd.bos.form.operate.MutexHelper;
import kd.bos.form.operate.SetEntryTop;
import kd.bos.form.operate.View;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.param.CustomHoverMenuConfigPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.FormView;
import kd.bos.mvc.bill.BillModel;
import kd.bos.mvc.bill.BillView;
import kd.bos.mvc.list.ListView;

/**
 * Plays the platform's host: builds views, models and records by hand, runs each operation on them
 * and prints what the views collected. The tests reuse its public builders, so changing a
 * builder's rows, keys or page ids changes what they check.
 */
public class HostExample {

	/**
	 * One key serves as the entry in the model, the grid control's key and the entry state the
	 * user selects in. entryForm's entity type maps the "name" field to it, so all three must
	 * agree.
	 */
	public static final String ENTRY = "entryentity";
	/**
	 * Used as the entity key and the form id that storeBills registers, as the owner of the
	 * billtype and billstatus fields, and as both the entity and the form argument when runView
	 * sets up an operation.
	 */
	public static final String BILL = "bill";

	public static void main(String[] args) {
		moveRowsToTop();
		viewBills();
		configureHoverMenu();
	}

	/** A bill form whose entry, shown by the given grid, holds rows "r0".."r(n-1)" with keys 1..n. */
	public static BillView entryForm(AbstractGrid grid, int rowCount) {
		BillModel model = new BillModel(new MainEntityType("bill", null, Map.of("name", ENTRY)), new DynamicObject());
		model.batchCreateNewEntryRow(ENTRY, rowCount);
		for (int i = 0; i < rowCount; i++) {
			// Row i is named "r"+i and keyed i+1, e.g. r0..r4 with keys 1..5. The cast widens i
			// before the addition, so the keys are Longs, and treeForm's pids 1L and 3L point at
			// rows 0 and 2.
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
		// Row 0 has key 1 and row 2 has key 3, so this gives the tree r0 {r1}, r2 {r3}, r4.
		view.getModel().getEntryEntity(ENTRY).get(1).set("pid", 1L);
		view.getModel().getEntryEntity(ENTRY).get(3).set("pid", 3L);
		return view;
	}

	private static void moveRowsToTop() {
		// SetEntryTopTest expects r2 r4 r0 r1 r3: the selected rows go first in their own order,
		// and the rest keep theirs.
		moveToTop("Plain grid, rows 2 and 4", entryForm(new AbstractGrid(ENTRY), 5), 2, 4);
		// With their children, the selected rows already fill the top four places, so the tests
		// expect the order unchanged and the already-at-top tip.
		moveToTop("Tree grid (r1 under r0, r3 under r2), rows 0 and 2", treeForm(new TreeEntryGrid(ENTRY)), 0, 2);
		moveToTop("Tree grid, row 2", treeForm(new TreeEntryGrid(ENTRY)), 2);
		moveToTop("Tree sub-entry grid, row 2", treeForm(new TreeSubEntryGrid(ENTRY)), 2);
		// Besides moving the rows (r1 r3 r0 r2 r4), a card entry gets a clearSelRows call sent to
		// the client.
		moveToTop("Card entry, rows 1 and 3", entryForm(new CardEntry(ENTRY), 5), 1, 3);
		moveToTop("No row selected", entryForm(new AbstractGrid(ENTRY), 5));
		moveToTop("Rows 0 and 1", entryForm(new AbstractGrid(ENTRY), 5), 0, 1);
		// Marking the entry as filtered or sorted needs the model's concrete class, since that
		// collection is a field of AbstractFormDataModel. The move is then refused with its own
		// tip, and the rows stay.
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

	/** The bill entity and its form (a bill type field in its head); record 1 is "B" of type 10, which has its own form, record 2 "C" of type 20. */
	public static void storeBills() {
		EntityMetadataCache.register(new BillEntityType(BILL, null, Map.of("billtype", BILL, "billstatus", BILL),
				"billtype", "billstatus"));
		// The head holds a bill type field bound to billtype; ViewTest expects this BILL form to
		// be swapped for bill_type10 when bill type layouts are on.
		FormMetadataCache.register(BILL, new FormRoot("root", new Container("head", new BillTypeEdit("billtype", "billtype"))));
		// Only type 10 gets a form of its own. With layouts on, record 1 opens as bill_type10,
		// while record 2, of type 20, still opens as bill.
		ORMUtil.registerBillTypeForm(10L, "bill_type10");
		BusinessDataReader.store(BILL, bill(1L, "B", 10L));
		BusinessDataReader.store(BILL, bill(2L, "C", 20L));
	}

	private static DynamicObject bill(long key, String status, Long billTypeId) {
		DynamicObject bill = new DynamicObject();
		bill.set("id", key);
		bill.set("billstatus", status);
		if (billTypeId != null) {
			DynamicObject billType = new DynamicObject();
			billType.set("id", billTypeId);
			bill.set("billtype", billType);
		}
		return bill;
	}

	/** A list page with that focused row, or none, and those selected rows. */
	public static ListView listView(String pageId, ListSelectedRow focusRow, ListSelectedRow... selected) {
		// The page id given here is the prefix of the opened bill's page id, so list1 opens record
		// 1 as list1_bill_1.
		FormShowParameter parameter = new FormShowParameter();
		parameter.setPageId(pageId);
		ListView view = new ListView(parameter);
		// A null focus with several selected rows is refused with a tip asking for one record, and
		// nothing opens.
		view.focusRow = focusRow;
		view.selectedRows.addAll(List.of(selected));
		return view;
	}

	/** A bill page, open under that page id when one is given, holding a record with that key as "A". */
	public static BillView openPage(String pageId, long key) {
		// Both callers that pass a page id drop the returned view, so it matters only as a page
		// left open under that id. View then finds that id held by another record and builds
		// another one: t2_bill_2 when the page holds key 2, t3_bill_View when it holds key 0.
		BillShowParameter parameter = new BillShowParameter();
		parameter.setPageId(pageId);
		return new BillView(parameter, new BillModel(EntityMetadataCache.getDataEntityType(BILL), bill(key, "A", null)));
	}

	/** A bill form in that status showing record 1 as "A", changed by the user to "D" when edited; its plug-in tips "loaded <key>" after a load. */
	public static BillView billForm(OperationStatus status, boolean edited) {
		BillView view = openPage(null, 1L);
		view.getFormShowParameter().setStatus(status);
		view.addPlugin(new AbstractFormPlugin() {
			@Override
			public void afterLoadData(EventObject e) {
				// The tip shows that a load took place and for which key: "loaded 1" for record 1.
				getView().showTipNotification("loaded " + getModel().getDataEntity().getPkValue());
			}
		});
		if (edited) {
			// After this change, View asks for confirmation before switching. Yes reloads "B" from
			// the store; No keeps "D" and the EDIT status.
			view.getModel().setValue("billstatus", "D", 0);
		}
		return view;
	}

	/** The host runs the view operation of the bill entity on that view. */
	public static <T extends FormView> T runView(View operation, T view) {
		operation.setView(view, BILL, BILL);
		operation.run();
		return view;
	}

	/** The operation with that before-show listener. */
	public static View listening(View operation, Consumer<FormShowParameter> listener) {
		// Listeners get the show parameter of the bill about to open. They may change its show
		// type, key or form id, or cancel the show through the operation.
		operation.addBeforeShowBillListener(listener);
		return operation;
	}

	/** The operation holds the lock of record 1. */
	public static View locked(View operation) {
		// The first true makes the operation hold the lock. With false, as in ViewTest, a lock
		// already present stays in place when the show is cancelled.
		operation.setMutex("view", true, true);
		// The entry joins entity, operation key and record key, matching the MUTEX_* custom params
		// a handed-over form receives (bill, view, 1). It must therefore name record 1, the row
		// the lists focus.
		MutexHelper.LOCKS.add("bill/view/1");
		return operation;
	}

	private static void viewBills() {
		storeBills();
		ListSelectedRow row1 = new ListSelectedRow(1L, "");
		viewFromList("Focused row 1", new View(), listView("list1", row1));
		openPage("list2_bill_1", 2L);
		viewFromList("Page list2_bill_1 holds record 2", new View(), listView("list2", row1));
		View cancel = locked(new View());
		// The listener refers to the operation it is added to. The tests expect nothing shown and
		// the held lock released.
		cancel.addBeforeShowBillListener(parameter -> cancel.setCancelShowBill(true));
		viewFromList("Lock held, a listener cancels", cancel, listView("list4", row1));
		viewFromList("Lock held, new browser page", listening(locked(new View()),
				parameter -> parameter.getOpenStyle().setShowType(ShowType.NewBrowserPage)), listView("list5", row1));
		// Here the lock stays held, and the opened form gets the MUTEX_* params naming it.
		viewFromList("Lock held, listeners change nothing", locked(new View()), listView("list6", row1));
		viewFromList("Lock held, a listener changes the key",
				listening(locked(new View()), parameter -> ((BillShowParameter) parameter).setPkId(2L)), listView("list7", row1));
		View archive = new View();
		archive.getOption().setVariableValue("routeKey", "route1");
		archive.getOption().setVariableValue("ArchiveKey", "archive1");
		viewFromList("Route and archive keys", archive, listView("list8", row1));
		// The layout switch is static, so it is turned off again right after its two cases;
		// otherwise later cases would open record 1 as bill_type10.
		LayoutControlInfo.setBillTypeLayout(true);
		viewFromList("Bill type layouts, row 1 (type 10)", new View(), listView("list9", row1));
		viewFromList("Bill type layouts, row 2 (type 20)", new View(), listView("list10", new ListSelectedRow(2L, "")));
		LayoutControlInfo.setBillTypeLayout(false);
		viewFromList("No show type", listening(new View(), parameter -> parameter.getOpenStyle().setShowType(null)),
				listView("list12", row1));
		viewFromList("Rows 1 and 2 selected, none focused", new View(), listView("list13", null, row1, new ListSelectedRow(2L, "")));
		// The second argument of ListSelectedRow is the record's status. With EditView a blank
		// status opens as SUBMIT, "C" as AUDIT and "A" as VIEW; a plain View opens "C" as VIEW.
		viewFromList("Edit status, row 1 with a blank status", new EditView(), listView("list14", row1));
		viewFromList("Edit status, row 2 \"C\"", new EditView(), listView("list15", new ListSelectedRow(2L, "C")));

		// On a bill form, View works in place: the unchanged EDIT form turns to VIEW, reloads
		// record 1 (tip "loaded 1") and is updated with key "*".
		BillView form = runView(new View(), billForm(OperationStatus.EDIT, false));
		told("Bill form in edit status, unchanged", form);
		told("The same form viewed again", runView(new View(), form));
		BillView yes = runView(new View(), billForm(OperationStatus.EDIT, true));
		told("Bill form in edit status, changed", yes);
		// Answering the pending confirmation continues the switch; No leaves the form as edited.
		yes.answerConfirm(MessageBoxResult.Yes);
		told("The user answers Yes", yes);
		BillView no = runView(new View(), billForm(OperationStatus.EDIT, true));
		no.answerConfirm(MessageBoxResult.No);
		told("Changed form, the user answers No", no);
	}

	/** A view operation as a subclass that opens bills in edit status. */
	public static class EditView extends View {
		@Override
		protected OperationStatus getOperationStatus() {
			return OperationStatus.EDIT;
		}
	}

	private static void viewFromList(String title, View operation, ListView list) {
		runView(operation, list);
		// Each shown form's parameter is cast to BillShowParameter, so a form shown with another
		// parameter type would end the run with a ClassCastException.
		String opened = list.shownForms.stream().map(form -> {
			BillShowParameter p = (BillShowParameter) form.getFormShowParameter();
			return p.getFormId() + " " + p.getStatus() + "/" + p.getBillStatus() + " key " + p.getPkId() + " page "
					+ p.getPageId() + " right " + p.isHasRight() + " mutex " + p.getCustomParam("MUTEX_ENTITY_KEY") + "/"
					+ p.getCustomParam("MUTEX_OPER_KEY") + "/" + p.getCustomParam("MUTEX_OBJ_ID") + " route "
					+ p.getRouteKey() + "/" + p.getArchiveKey();
		}).collect(Collectors.joining("; "));
		System.out.println("View from a list, " + title + ": opened [" + opened + "], urls " + list.urls + ", tips "
				+ list.tips + ", locks held " + MutexHelper.LOCKS);
		// LOCKS is static and shared by every case, so it is emptied after each print; otherwise a
		// lock left by one case would still be held in the next.
		MutexHelper.LOCKS.clear();
	}

	private static void told(String title, BillView form) {
		BillShowParameter p = (BillShowParameter) form.getFormShowParameter();
		System.out.println("View on a bill form, " + title + ": status " + p.getStatus() + "/" + p.getBillStatus()
				+ ", cached " + form.cachedStatus + ", billstatus " + form.getModel().getDataEntity().getString("billstatus")
				+ ", confirms " + form.confirms + ", tips " + form.tips + ", updates " + form.updatedKeys);
	}

	/** A level 1 click menu with event key "help", a level 2 row and a row without level (so level 2). */
	public static final String HELP = "{\"level\":1,\"header\":\"帮助\",\"icon\":\"/img/help.png\",\"fireway\":\"1\",\"eventnumber\":\"help\",\"isShow\":true}";
	/**
	 * Three rows: HELP at level 1, a level 2 row, and a row with no level, which lands in the
	 * level 2 grid. Only HELP is a click menu with an event key.
	 */
	public static final String MENU_JSON = "[" + HELP + ",{\"level\":2,\"header\":\"新功能\",\"content\":\"查看\",\"icon\":\"/img/new.png\",\"link\":\"/news\"},"
			+ "{\"header\":\"联系我们\",\"content\":\"电话\",\"icon\":\"/img/call.png\",\"isShow\":false}]";

	/** A parent page opens the hover menu dialog of that plug-in with that menu JSON; its plug-in tips "received <json>" on return. */
	public static FormView hoverMenu(CustomHoverMenuConfigPlugin plugin, String menuJson) {
		FormView parent = new FormView(new FormShowParameter(), null);
		AbstractFormPlugin parentPlugin = new AbstractFormPlugin() {
			@Override
			public void closedCallBack(ClosedCallBackEvent e) {
				getView().showTipNotification("received " + SerializationUtils.toJsonString(e.getReturnData()));
			}
		};
		parent.addPlugin(parentPlugin);
		FormShowParameter parameter = new FormShowParameter();
		parameter.setCustomParam("customhovermenudetail", menuJson);
		parameter.setCloseCallBack(new CloseCallBack(parentPlugin, "hovermenu"));
		// icon1 belongs to the level 1 entry and icon2 to the level 2 entry, so an icon picked
		// through either button lands in that grid's focused row.
		BillModel model = new BillModel(new MainEntityType("hovermenu", null, Map.of("icon1", "entryentity1", "icon2", "entryentity2")), new DynamicObject());
		FormView dialog = parent.open(new FormView(parameter, model, new AbstractGrid("entryentity1"),
				new AbstractGrid("entryentity2"), new Control("icon1"), new Control("icon2"), new Control("btnok")));
		dialog.addPlugin(plugin);
		// The host raises the plug-in's events itself. Listeners are registered before
		// afterCreateNewData loads the menu JSON, and both happen before any click reaches the
		// dialog's controls.
		plugin.registerListener(new EventObject(dialog));
		plugin.afterCreateNewData(new EventObject(dialog));
		return dialog;
	}

	/** The user clicks that icon button, and the picture selector opened closes returning that value (null: no choice). */
	public static FormShowParameter pickIcon(FormView dialog, String icon, String value) {
		dialog.getControl(icon).click();
		FormView selector = dialog.shownForms.get(dialog.shownForms.size() - 1);
		selector.returnDataToParent(value == null ? null : Map.of("value", value));
		selector.close();
		return selector.getFormShowParameter();
	}

	private static void configureHoverMenu() {
		CustomHoverMenuConfigPlugin plugin = new CustomHoverMenuConfigPlugin();
		FormView dialog = hoverMenu(plugin, MENU_JSON);
		System.out.println("Hover menu loaded: level 1 " + dialog.getModel().getEntryEntity("entryentity1") + ", level 2 " + dialog.getModel().getEntryEntity("entryentity2")
				+ ", eventKeys_old " + plugin.getPageCache().get("eventKeys_old"));
		dialog.getEntryState("entryentity2").select(1);
		// A blank value clears the icon to "", while a real path is stored with the domain context
		// URL in front.
		FormShowParameter selector = pickIcon(dialog, "icon2", " ");
		DynamicObject row1 = dialog.getModel().getEntryEntity("entryentity2").get(1);
		Object blank = row1.get("icon2");
		pickIcon(dialog, "icon2", "img/call2.png");
		System.out.println("Icon2, level 2 row 1: opened " + selector.getFormId() + " " + selector.getOpenStyle().getShowType() + " callback "
				+ selector.getCloseCallBack().getActionId() + "; blank \"" + blank + "\", img/call2.png " + row1.get("icon2"));
		FormView parent = (FormView) dialog.getParentView();
		// Only a tips link click carrying "openform", or an icon1 event named "openform", opens
		// the picture resources list through the parent; the third call opens nothing.
		plugin.customEvent(new CustomEventArgs("clickTipsLink", "click", "openform"));
		plugin.customEvent(new CustomEventArgs("icon1", "openform", null));
		plugin.customEvent(new CustomEventArgs("clickTipsLink", "click", "other"));
		System.out.println("Events openform (tips link, icon1), other: parent opened " + parent.shownForms.stream().skip(1)
				.map(form -> ((ListShowParameter) form.getFormShowParameter()).getBillFormId() + " " + form.getFormShowParameter().getOpenStyle().getShowType())
				.collect(Collectors.toList()) + ", actions sent " + dialog.actionsSent.size());
		dialog.getControl("btnok").click();
		System.out.println("OK: closed " + dialog.closed + ", parent tips " + parent.tips);
		// Each refusal runs on its own new dialog and returns nothing. Some refusals show an
		// error, others a tip.
		refuseMenu("Level 2 without content", clickOk(MENU_JSON, rows -> rows.get(1).get(0).set("content2", "")));
		refuseMenu("Click menu without event key", clickOk(MENU_JSON, rows -> rows.get(0).get(0).set("eventnumber", "")));
		refuseMenu("Event key help twice", clickOk("[" + HELP + "," + HELP + "]", rows -> {}));
		refuseMenu("Header of 2000 characters", clickOk(MENU_JSON, rows -> rows.get(0).get(0).set("header1", "x".repeat(2000))));
	}

	/** The user edits both grids' rows (level 1, level 2) of a new dialog with that menu JSON and clicks OK. */
	public static FormView clickOk(String menuJson, Consumer<List<DynamicObjectCollection>> edit) {
		FormView dialog = hoverMenu(new CustomHoverMenuConfigPlugin(), menuJson);
		edit.accept(List.of(dialog.getModel().getEntryEntity("entryentity1"), dialog.getModel().getEntryEntity("entryentity2")));
		dialog.getControl("btnok").click();
		return dialog;
	}

	private static void refuseMenu(String title, FormView dialog) {
		System.out.println("OK refused, " + title + ": errors " + dialog.errors + ", tips " + dialog.tips + ", returned "
				+ dialog.returnedData + ", closed " + dialog.closed);
	}
}
