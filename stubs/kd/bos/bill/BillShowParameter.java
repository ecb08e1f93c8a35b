// Stand-in of the form platform's API.
package kd.bos.bill;

import kd.bos.form.FormShowParameter;

public class BillShowParameter extends FormShowParameter {

	private Object pkId;
	private BillOperationStatus billStatus;
	private String routeKey;
	private String archiveKey;
	private boolean disableLayoutScheme;

	public Object getPkId() {
		return pkId;
	}

	public void setPkId(Object pkId) {
		this.pkId = pkId;
	}

	public BillOperationStatus getBillStatus() {
		return billStatus;
	}

	public void setBillStatus(BillOperationStatus billStatus) {
		this.billStatus = billStatus;
	}

	public String getRouteKey() {
		return routeKey;
	}

	public void setRouteKey(String routeKey) {
		this.routeKey = routeKey;
	}

	public String getArchiveKey() {
		return archiveKey;
	}

	public void setArchiveKey(String archiveKey) {
		this.archiveKey = archiveKey;
	}

	public boolean isDisableLayoutScheme() {
		return disableLayoutScheme;
	}

	public void setDisableLayoutScheme(boolean disableLayoutScheme) {
		this.disableLayoutScheme = disableLayoutScheme;
	}
}
