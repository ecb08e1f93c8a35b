// Stand-in of the form platform's API.
package kd.bos.form.operate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Logger;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.mvc.list.ListView;

public abstract class AbstractOperate {

	protected Object pkValue;
	protected Long mainOrgId;
	protected CloseCallBack closeCallBack;
	protected List<Consumer<FormShowParameter>> beforeShowBillListeners = new ArrayList<>();
	protected boolean isMutexLocked;
	protected boolean existMutexNetGroup;
	private final OperateOption option = new OperateOption();
	private IFormView view;
	private String entityId;
	private String billFormId;
	private String mutexOperateKey;
	private boolean cancelShowBill;

	/** What the host sets before it runs the operation. */
	public void setView(IFormView view, String entityId, String billFormId) {
		this.view = view;
		this.entityId = entityId;
		this.billFormId = billFormId;
	}

	public void setMutex(String operateKey, boolean locked, boolean netGroup) {
		this.mutexOperateKey = operateKey;
		this.isMutexLocked = locked;
		this.existMutexNetGroup = netGroup;
	}

	public void setCloseCallBack(CloseCallBack closeCallBack) {
		this.closeCallBack = closeCallBack;
	}

	public void addBeforeShowBillListener(Consumer<FormShowParameter> listener) {
		beforeShowBillListeners.add(listener);
	}

	public void setCancelShowBill(boolean cancel) {
		this.cancelShowBill = cancel;
	}

	/** The host runs an operation: the key, then the work unless a tip stopped it, then the log. */
	public OperationResult run() {
		initPkValue();
		OperationResult result = "false".equals(option.getVariableValue("tip.continue")) ? null : invokeOperation();
		Logger.getLogger(getClass().getName()).info(getLogOperateName());
		return result;
	}

	public IFormView getView() {
		return view;
	}

	public OperateOption getOption() {
		return option;
	}

	protected void initPkValue() {
		ListSelectedRow row = getListFocusRow();
		pkValue = row == null ? null : row.getPrimaryKeyValue();
	}

	protected ListSelectedRow getListFocusRow() {
		return ((ListView) view).focusRow;
	}

	protected ListSelectedRowCollection getListSelectedData() {
		return ((ListView) view).selectedRows;
	}

	public Object getPKValue() {
		return pkValue;
	}

	public String getEntityId() {
		return entityId;
	}

	protected String getViewBillFormId() {
		return billFormId;
	}

	protected String getPermissionEntityId() {
		return entityId;
	}

	protected String getMutexOperateKey() {
		return mutexOperateKey;
	}

	protected boolean isCancelShowBill() {
		return cancelShowBill;
	}

	/** The page id of a form opened from a list: the list's page, the form and the key. */
	protected String generatePage4ListOp(IFormView view, String formId, Object key) {
		return view.getFormShowParameter().getPageId() + "_" + formId + "_" + key;
	}

	protected String getLogOperateName() {
		return getClass().getSimpleName();
	}

	public abstract OperationResult invokeOperation();
}
