// Stand-in of the form platform's API.
package kd.bos.mvc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.BillViewPluginProxy;
import kd.bos.bill.IBillView;
import kd.bos.bill.OperationStatus;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IConfirmCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryState;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.form.plugin.FormViewPluginProxy;

/** A form view of the session: its show parameter, model, controls, plug-ins and what it was told. */
public class FormView implements IFormView, IClientViewProxy {

	/** The open pages of the session that hold data, by page id. */
	private static final Map<String, IFormView> PAGES = new HashMap<>();

	public final List<String> tips = new ArrayList<>();
	public final List<String> errors = new ArrayList<>();
	public final List<String> confirms = new ArrayList<>();
	public final List<FormView> shownForms = new ArrayList<>();
	public final List<String> urls = new ArrayList<>();
	public final List<String> updatedKeys = new ArrayList<>();
	public final List<String> clientCalls = new ArrayList<>();
	public final List<IFormView> actionsSent = new ArrayList<>();
	public Object returnedData;
	public boolean closed;
	public OperationStatus cachedStatus;

	private final FormShowParameter showParameter;
	private final IDataModel model;
	private final Map<String, Control> controls = new HashMap<>();
	private final FormViewPluginProxy plugins = this instanceof IBillView ? new BillViewPluginProxy()
			: new FormViewPluginProxy();
	private IFormView parent;
	private ConfirmCallBackListener pendingConfirm;

	public FormView(FormShowParameter showParameter, IDataModel model, Control... controls) {
		this.showParameter = showParameter;
		this.model = model;
		Arrays.stream(controls).forEach(control -> this.controls.put(control.getKey(), control));
		if (showParameter.getPageId() != null && model != null) {
			PAGES.put(showParameter.getPageId(), this);
		}
	}

	public void addPlugin(AbstractFormPlugin plugin) {
		plugin.setView(this);
		plugins.addPlugin(plugin);
	}

	/** The user answers the last confirm: its plug-in gets the answer. */
	public void answerConfirm(MessageBoxResult result) {
		((IConfirmCallBack) pendingConfirm.getPlugin())
				.confirmCallBack(new MessageBoxClosedEvent(pendingConfirm.getCallBackId(), result));
	}

	public <T> T getService(Class<T> type) {
		Object service = type.isInstance(model) ? model : type.isInstance(plugins) ? plugins : this;
		return type.isInstance(service) ? type.cast(service) : null;
	}

	public IDataModel getModel() {
		return model;
	}

	public Control getControl(String key) {
		return controls.get(key);
	}

	public FormShowParameter getFormShowParameter() {
		return showParameter;
	}

	public IFormView getParentView() {
		return parent;
	}

	public IFormView getViewNoPlugin(String pageId) {
		return PAGES.get(pageId);
	}

	public EntryState getEntryState(String entryKey) {
		return ((AbstractGrid) getControl(entryKey)).getEntryState();
	}

	/**
	 * The call is only recorded as text in clientCalls, whereas the platform sends it to the
	 * control on the client.
	 */
	public void invokeControlMethod(String key, String methodName, Object... args) {
		clientCalls.add(key + "." + methodName + Arrays.toString(args));
	}

	public void showTipNotification(String message) {
		tips.add(message);
	}

	/**
	 * The duration is dropped in this stub and the message is only recorded, unlike the platform,
	 * which uses it for how long the tip shows.
	 */
	public void showTipNotification(String message, Integer duration) {
		tips.add(message);
	}

	public void showErrorNotification(String message) {
		errors.add(message);
	}

	public void showConfirm(String message, MessageBoxOptions options, ConfirmCallBackListener listener) {
		confirms.add(message);
		pendingConfirm = listener;
	}

	/** A child form opens with that parameter and this view as its parent. */
	public void showForm(FormShowParameter parameter) {
		// The child view here has no model or plug-ins and nothing is displayed, unlike the
		// platform, which opens the form for the user.
		open(new FormView(parameter, null));
	}

	/** The host opens that child form over this view. */
	public FormView open(FormView child) {
		child.parent = this;
		shownForms.add(child);
		return child;
	}

	public void openUrl(String url) {
		// The address is only recorded, whereas the platform opens it in the browser.
		urls.add(url);
	}

	public void updateView() {
		// Only "*" is recorded, whereas the platform refreshes the form on the client.
		updatedKeys.add("*");
	}

	public void updateView(String key) {
		updatedKeys.add(key);
	}

	public void returnDataToParent(Object data) {
		returnedData = data;
	}

	/** The form closes and hands its returned data to the close callback of its show parameter. */
	public void close() {
		closed = true;
		PAGES.remove(showParameter.getPageId(), this);
		CloseCallBack callBack = showParameter.getCloseCallBack();
		if (callBack != null) {
			((AbstractFormPlugin) callBack.getPlugin())
					.closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnedData));
		}
	}

	public void sendFormAction(IFormView view) {
		actionsSent.add(view);
	}

	public void cacheFormShowParameter() {
		cachedStatus = showParameter.getStatus();
	}
}
