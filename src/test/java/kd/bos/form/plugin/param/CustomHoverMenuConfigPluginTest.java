/*
 * Checks the hover menu settings dialog built by HostExample.hoverMenu. OK merges the level 1 and
 * level 2 grids and returns them to the parent, while each invalid menu is refused with its own
 * error or tip and returns nothing. The picture selector sets or clears the focused row's icon,
 * and the openform event opens the picture resources list through the parent.
 */
package kd.bos.form.plugin.param;

import static host.HostExample.HELP;
import static host.HostExample.MENU_JSON;
import static host.HostExample.clickOk;
import static host.HostExample.pickIcon;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import host.HostExample;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.FormView;
import kd.bos.url.UrlService;

class CustomHoverMenuConfigPluginTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets its own plug-in and
	 * dialog.
	 */
	private final CustomHoverMenuConfigPlugin plugin = new CustomHoverMenuConfigPlugin();

	private final FormView dialog = HostExample.hoverMenu(plugin, MENU_JSON);

	private Object cell(int level, int row, String field) {
		return dialog.getModel().getEntryEntity("entryentity" + level).get(row).get(field);
	}

	@Test
	@SuppressWarnings("unchecked")
	void okReturnsBothGridsMergedToTheParent() {
		// The third JSON row has no level yet lands in the level 2 grid, as its row 1.
		assertEquals(2, cell(2, 1, "level2"));
		dialog.getControl("btnok").click();
		List<Map<String, Object>> list = (List<Map<String, Object>>) dialog.returnedData;
		// Rows come back level 1 first. Content is null on the level 1 row, and only the click
		// menu carries an event key.
		assertEquals(List.of("帮助 1 null help", "新功能 2 查看 null", "联系我们 2 电话 null"), list.stream()
				.map(row -> row.get("header") + " " + row.get("level") + " " + row.get("content") + " " + row.get("eventnumber")).toList());
		assertEquals(List.of("received " + SerializationUtils.toJsonString(list)), ((FormView) dialog.getParentView()).tips);
	}

	@Test
	void okIsRefusedWithItsMessageAndReturnsNothing() {
		// Each string joins errors, tips and the returned data. A blank level 2 content is an
		// error, a missing or repeated event key is a tip naming the grid row, and an over-long
		// total is an error.
		assertRefused(clickOk(MENU_JSON, rows -> rows.get(1).get(0).set("content2", " ")), "[请填写必录项] [] null");
		assertRefused(clickOk(MENU_JSON, rows -> rows.get(0).get(0).set("eventnumber", "")), "[] [请输入一级菜单第1行的事件标识。] null");
		assertRefused(clickOk("[" + HELP + "," + HELP + "]", rows -> {}), "[] [事件标识已存在，请重新填写一级菜单第2行的事件标识的值“help”。] null");
		assertRefused(clickOk(MENU_JSON, rows -> rows.get(0).get(0).set("header1", "x".repeat(2000))), "[字段”自定义悬浮菜单“的字符数总和超出限定范围[0,2000]] [] null");
		assertRefused(clickOk("[" + HELP + "," + HELP + "]", rows -> rows.get(0).forEach(row -> row.set("eventnumber", "b"))), "[] [事件标识已存在，请重新填写一级菜单第2行的事件标识的值“b”。] null");
		// With fireway "0", neither row needs an event key, so the two identical rows pass.
		FormView hover = clickOk("[" + HELP + "," + HELP + "]", rows -> rows.get(0).forEach(row -> {
			row.set("fireway", "0");
			row.set("eventnumber", "");
		}));
		assertEquals(2, ((List<?>) hover.returnedData).size());
	}

	private void assertRefused(FormView refused, String told) {
		assertEquals(told, refused.errors + " " + refused.tips + " " + refused.returnedData);
	}

	@Test
	void thePictureSelectorSetsOrClearsTheIconOfTheFocusedRow() {
		dialog.getEntryState("entryentity2").select(1);
		FormShowParameter selector = pickIcon(dialog, "icon2", "img/a.png");
		assertEquals(List.of("ide_pictureselector", ShowType.Modal, "selectImage_icon2"),
				List.of(selector.getFormId(), selector.getOpenStyle().getShowType(), selector.getCloseCallBack().getActionId()));
		// A null return leaves the icon as it was.
		pickIcon(dialog, "icon2", null);
		String url = UrlService.getDomainContextUrl();
		// Stored paths get the domain context URL in front.
		assertEquals(url + "img/a.png", cell(2, 1, "icon2"));
		pickIcon(dialog, "icon2", " ");
		assertEquals("", cell(2, 1, "icon2"));
		dialog.getEntryState("entryentity1").select(0);
		pickIcon(dialog, "icon1", "img/b.png");
		assertEquals(url + "img/b.png", cell(1, 0, "icon1"));
	}

	@Test
	void theOpenformEventOpensThePictureResourcesThroughTheParent() {
		FormView parent = (FormView) dialog.getParentView();
		// None of these three events matches, so the parent shows only the dialog.
		plugin.customEvent(new CustomEventArgs("clickTipsLink", "openform", "other"));
		plugin.customEvent(new CustomEventArgs("icon1", "click", "openform"));
		plugin.customEvent(new CustomEventArgs("icon2", "openform", "openform"));
		assertEquals(List.of(dialog), parent.shownForms);
		plugin.customEvent(new CustomEventArgs("clickTipsLink", "click", "openform"));
		plugin.customEvent(new CustomEventArgs("icon1", "openform", null));
		ListShowParameter list = (ListShowParameter) parent.shownForms.get(2).getFormShowParameter();
		assertEquals(List.of("ide_pictureresediter", ShowType.NewWindow), List.of(list.getBillFormId(), list.getOpenStyle().getShowType()));
		// Each opened list is sent through the parent, once per matching event.
		assertEquals(List.of(parent, parent), dialog.actionsSent);
	}
}
