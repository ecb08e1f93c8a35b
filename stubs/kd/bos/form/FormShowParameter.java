// Stand-in of the form platform's API.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.OperationStatus;

public class FormShowParameter {

	private final Map<String, Object> customParams = new HashMap<>();
	private final OpenStyle openStyle = new OpenStyle();
	private String formId;
	private OperationStatus status;
	private String pageId;
	private boolean hasRight;
	private String caption;
	private CloseCallBack closeCallBack;

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public OperationStatus getStatus() {
		return status;
	}

	public void setStatus(OperationStatus status) {
		this.status = status;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public boolean isHasRight() {
		return hasRight;
	}

	public void setHasRight(boolean hasRight) {
		this.hasRight = hasRight;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public OpenStyle getOpenStyle() {
		return openStyle;
	}

	public Object getCustomParam(String key) {
		return customParams.get(key);
	}

	public void setCustomParam(String key, Object value) {
		customParams.put(key, value);
	}

	public CloseCallBack getCloseCallBack() {
		return closeCallBack;
	}

	public void setCloseCallBack(CloseCallBack closeCallBack) {
		this.closeCallBack = closeCallBack;
	}
}
