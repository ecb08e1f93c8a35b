// Stand-in of the form platform's API.
package kd.bos.form.plugin;

import java.util.EventObject;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.PageCache;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;

public class AbstractFormPlugin {

	private final PageCache pageCache = new PageCache();
	private IFormView view;

	public void setView(IFormView view) {
		this.view = view;
	}

	public IFormView getView() {
		return view;
	}

	public IDataModel getModel() {
		return view.getModel();
	}

	/**
	 * Each plug-in has its own cache in this stub, while the platform's page cache belongs to the
	 * page, so every plug-in of one page shares it.
	 */
	public PageCache getPageCache() {
		return pageCache;
	}

	public void addClickListeners(String... keys) {
		for (String key : keys) {
			view.getControl(key).addClickListener(this);
		}
	}

	public void afterCreateNewData(EventObject e) {
	}

	public void afterLoadData(EventObject e) {
	}

	public void registerListener(EventObject e) {
	}

	public void click(EventObject e) {
	}

	public void closedCallBack(ClosedCallBackEvent e) {
	}

	public void customEvent(CustomEventArgs e) {
	}
}
