/*
 * Runs the bill "view" operation in one of two ways: it opens a bill form from a list, or it
 * switches an open bill form into view status. initPkValue sets the shared pkValue, mainOrgId and
 * billStatus, and the later steps read them. From a list, invokeListOperation builds the show
 * parameter and runs the before-show listeners. It then releases the mutex lock or hands it to the
 * opened form, may swap the form id by bill type, and opens the form. From a bill form,
 * invokeBillOperation either asks for confirmation when edited data changed, with the answer
 * handled in confirmCallBack, or sets the status and reloads at once.
 */
package kd.bos.form.operate;

import java.util.EventObject;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import kd.bos.bill.BillOperationStatus;
import kd.bos.bill.BillShowParameter;
import kd.bos.bill.BillViewPluginProxy;
import kd.bos.bill.IBillView;
import kd.bos.bill.OperationStatus;
import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.LayoutControlInfo;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IBillModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.PKFieldProp;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IConfirmCallBack;
import kd.bos.form.IFormView;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.container.Container;
import kd.bos.form.container.FormRoot;
import kd.bos.form.control.Control;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.field.BillTypeEdit;
import kd.bos.form.field.ORMUtil;
import kd.bos.form.plugin.FormViewPluginProxy;
import kd.bos.list.IListView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.bill.BillView;

public class View extends DefaultBillFormOperate implements IConfirmCallBack {

	private static final Log log = LogFactory.getLog(View.class);
	private static final String ACTID_CONTENTCHANGE = "contentChange";
	private static final String  BILL_STATUS = "billstatus";
	
	/**
	 * Only initPkValue changes this value. It does so when a focused list row has status "B" or
	 * "C" and getOperationStatus is not VIEW, so with this class's own getOperationStatus it stays
	 * VIEW.
	 */
	protected BillOperationStatus billStatus = BillOperationStatus.VIEW;

	/**
	 * Subclasses override this. The status is applied to the opened or current form and compared
	 * in invokeBillOperation.
	 */
	protected OperationStatus getOperationStatus() {
		return OperationStatus.VIEW;
	}

	protected void initPkValue() {
		if (this.getView() instanceof IListView) {
			super.initPkValue();
			ListSelectedRow row = this.getListFocusRow();
			if (row != null && this.getOperationStatus() != OperationStatus.VIEW) {
				String value = getBillStatus(row);
				if ("B".equals(value)) {
					billStatus = BillOperationStatus.SUBMIT;
				} else if ("C".equals(value)) {
					billStatus = BillOperationStatus.AUDIT;
				}
			} else if (row == null) {
				ListSelectedRowCollection selectedRows = this.getListSelectedData();
				if (selectedRows != null && selectedRows.size() > 0) {
					this.getView().showTipNotification(ResManager.loadKDString("请选中一条记录。", "View_1", "bos-form-business"));
					this.getOption().setVariableValue("tip.continue", "false");
					return;
				}
			}
		} else {
			IDataModel model = this.getView().getModel();
			DynamicObject entityData = model.getDataEntity();
			String orgKey = this.getView().getModel().getDataEntityType().getMainOrg();
			if (StringUtils.isNotBlank(orgKey)) {
				DynamicObject orgObject = (DynamicObject) entityData.get(orgKey);
				this.mainOrgId = (Long) orgObject.getPkValue();
			} else {
				// Entities without a main org field get 0 as the org id.
				this.mainOrgId = 0L;
			}
			// On a bill form the key comes from the loaded data entity and not from a list
			// selection.
			this.pkValue = entityData.getPkValue();
		}
	}

	public OperationResult invokeOperation() {
		if (this.getView() instanceof IListView) {
			this.invokeListOperation();
		} else if (this.getView() instanceof IBillView) {
			this.invokeBillOperation();
		}
		// A new, empty OperationResult is returned for every view type, including views that are
		// neither lists nor bill views.
		return new OperationResult();
	}

	public void confirmCallBack(MessageBoxClosedEvent e) {
		if (StringUtils.equals(e.getCallBackId(), ACTID_CONTENTCHANGE)) {
			// The key is read again before the answer is checked. On Yes the form switches status
			// and reloads; on No nothing else happens.
			this.initPkValue();
			if (e.getResult() == MessageBoxResult.Yes) {
				this.setFormStatus();
				this.reloadBill();
			}
		}
	}

	private void invokeListOperation() {
		FormShowParameter parameter = OperateUtil.getShowParameter(this.getEntityId(), this.getViewBillFormId(),
				this.getPermissionEntityId(), this.getOperationStatus(), this.getView());
		// The string form of pkValue is the mutex object id used in every release and hand-off
		// below.
		String objId = String.valueOf(this.pkValue);
		parameter.setCloseCallBack(this.closeCallBack);
		((BillShowParameter) parameter).setPkId(this.pkValue);
		((BillShowParameter) parameter).setBillStatus(this.billStatus);

		for (Consumer<FormShowParameter> consumer : this.beforeShowBillListeners) {
			consumer.accept(parameter);
		}

		// When a listener cancels the show, the lock is released if this operation holds it.
		if (this.isCancelShowBill()) {
			if (this.isMutexLocked && this.existMutexNetGroup) {
				MutexHelper.release(this.getEntityId(), this.getMutexOperateKey(), objId);
			}
			return;
		}

		// For a new browser page the lock is released without checking isMutexLocked.
		if (parameter.getOpenStyle().getShowType() == ShowType.NewBrowserPage) {
			MutexHelper.release(this.getEntityId(), this.getMutexOperateKey(), objId);
		}

		if (this.isMutexLocked && this.existMutexNetGroup) {
			// If the listeners left the key and form id unchanged, the lock passes to the opened
			// form through the MUTEX_* custom parameters; otherwise it is released here.
			if (this.checkParameterChange((BillShowParameter) parameter)) {
				parameter.setCustomParam("MUTEX_ENTITY_KEY", this.getEntityId());
				parameter.setCustomParam("MUTEX_OBJ_ID", objId);
				parameter.setCustomParam("MUTEX_OPER_KEY", this.getMutexOperateKey());
			} else {
				MutexHelper.release(this.getEntityId(), this.getMutexOperateKey(), objId);
			}
		}

		// 如果是档案查看带上对应的路由Key
		if (parameter instanceof BillShowParameter && getOption().containsVariable("routeKey")) {
			BillShowParameter billShowParameter = (BillShowParameter) parameter;
			billShowParameter.setRouteKey(getOption().getVariableValue("routeKey"));
			billShowParameter.setArchiveKey(getOption().getVariableValue("ArchiveKey"));
		}

		// This runs after the mutex decision, so a form id changed here does not affect whether
		// the lock was handed over.
		changeFormIdByBillType((BillShowParameter) parameter);

		// Without a show type the form opens by URL, and only the form id is passed.
		if (parameter.getOpenStyle().getShowType() == null) {
			this.getView().openUrl("?formId=" + parameter.getFormId());
		} else {
			this.showForm(parameter);
		}

	}

	/**
	 * Every precondition below returns early. The form id changes only when the record's stored
	 * bill type maps to a non-blank form id that differs from the current one.
	 */
	private void changeFormIdByBillType(BillShowParameter parameter) {
		String formId = parameter.getFormId();
		if (!LayoutControlInfo.isBillTypeLayout()) {
			return;
		}
		MainEntityType entityType = EntityMetadataCache.getDataEntityType(this.getEntityId());
		if (!(entityType instanceof BillEntityType)) {
			return;
		}
		BillEntityType billEntityType = (BillEntityType) entityType;
		String billTypeKey = billEntityType.getBillType();
		if (StringUtils.isBlank(billTypeKey)) {
			return;
		}

		if (formId.endsWith("_mob") || parameter.isDisableLayoutScheme()) {
			return;
		}

		// A missing disableBillType parameter counts as false; otherwise its value is cast to
		// Boolean.
		boolean disableBillType = parameter.getCustomParam("disableBillType") == null ? false
				: (Boolean) parameter.getCustomParam("disableBillType");

		if (disableBillType) {
			return;
		}
		FormRoot root = FormMetadataCache.getRootControl(formId);
		Control ctl = findBillType(billTypeKey, root.getItems());

		// 表单上没有单据类型字段
		if (ctl == null) {
			return;
		}

		// Only the bill type field of the record is loaded.
		if (this.pkValue != null) {
			DynamicObject dynamicObject = BusinessDataReader.loadSingle(this.pkValue, entityType.getName(),
					billTypeKey);
			if (dynamicObject != null) {
				Object obj = dynamicObject.get(billTypeKey);
				if (obj instanceof DynamicObject) {
					DynamicObject billTypeId = (DynamicObject) obj;
					if (billTypeId != null && billTypeId.getPkValue() instanceof Long) {
						String billTypeFormId = ORMUtil.getFormIdByBillTypeId((Long) billTypeId.getPkValue());
						if (StringUtils.isNotBlank(billTypeFormId) && !formId.equals(billTypeFormId)) {
							parameter.setFormId(billTypeFormId);
						}
					}
				}
			}
		}
	}

	/**
	 * Searches depth-first through containers and returns the first BillTypeEdit whose field key
	 * matches, or null when there is none.
	 */
	private Control findBillType(String billTypeKey, List<Control> items) {
		for (Control ctl : items) {
			if ((ctl instanceof BillTypeEdit) && StringUtils.equals(billTypeKey, ((BillTypeEdit) ctl).getFieldKey())) {
				return ctl;
			}
			if (ctl instanceof Container) {
				Control subCtl = findBillType(billTypeKey, ((Container) ctl).getItems());
				if (subCtl != null) {
					return subCtl;
				}
			}
		}
		return null;
	}

	/**
	 * Objects.equals treats two nulls as equal, so a null key on both sides still counts as
	 * unchanged.
	 */
	private boolean checkParameterChange(BillShowParameter parameter) {
		return Objects.equals(parameter.getPkId(), this.pkValue)
				&& Objects.equals(parameter.getFormId(), this.getViewBillFormId());
	}

	private void invokeBillOperation() {
		PKFieldProp pkProp = this.getView().getModel().getDataEntityType().getPrimaryKey();
		if (this.pkValue != null && (!pkProp.getValueComparator().compareValue(this.pkValue))) {
			// A form already in the target status is left as it is.
			if (this.getView().getFormShowParameter().getStatus() == this.getOperationStatus()) {
				return;
			}

			IBillModel model = (IBillModel) this.getView().getModel();
			// Confirmation is asked for only when the form is in edit status with changed data.
			// The reply arrives in confirmCallBack under the "contentChange" id.
			if (this.getView().getFormShowParameter().getStatus() == OperationStatus.EDIT
					&& model.getDataChanged()) {
				ConfirmCallBackListener confirmCallBacks = new ConfirmCallBackListener(ACTID_CONTENTCHANGE, this);
				this.getView().showConfirm(
						ResManager.loadKDString("数据已经改变，是否继续？", "View_0", "bos-form-business"),
						MessageBoxOptions.YesNo, confirmCallBacks);
			} else {
				this.setFormStatus();
				this.reloadBill();
			}
		}
	}

	protected void showForm(FormShowParameter parameter) {
		// If a loaded page with this id holds another record, the page id is rebuilt. It uses the
		// class's simple name when that record's key is empty or a Long 0, and the record's key
		// otherwise.
		String pageId = generatePage4ListOp(getView(), parameter.getFormId(), getPKValue());
		IFormView formView = getView().getViewNoPlugin(pageId);
		if (formView != null && formView.getModel().isDataLoaded()) {
			Object currPKValue = formView.getModel().getDataEntity().getPkValue();
			if (!currPKValue.equals(getPKValue())) {
				if (StringUtils.isEmpty(currPKValue.toString())
						|| ((currPKValue instanceof Long) && (Long.parseLong(currPKValue.toString()) == 0))) {
					pageId = generatePage4ListOp(getView(), parameter.getFormId(),
							getClass().getSimpleName());
				} else {
					pageId = generatePage4ListOp(getView(), parameter.getFormId(), currPKValue);
				}
			}
		}
		parameter.setPageId(pageId);
		parameter.setHasRight(true);
		getView().showForm(parameter);
	}

	private void setFormStatus() {
		FormShowParameter formShowParameter = this.getView().getFormShowParameter();
		// The status is written into the current show parameter and then cached, so the cache
		// holds the new status.
		formShowParameter.setStatus(this.getOperationStatus());
		if (this.getView() instanceof BillView) {
			BillShowParameter billShowParameter = (BillShowParameter) formShowParameter;
			billShowParameter.setBillStatus(this.billStatus);
		}

		this.getView().cacheFormShowParameter();
	}

	private void reloadBill() {
		IBillModel billModel = (IBillModel) this.getView().getModel();
		// The key is set and the bill loaded inside beginInit/endInit, with after-load plugins
		// fired before endInit. The view is refreshed only after that.
		billModel.beginInit();
		billModel.setPKValue(this.getPKValue());
		billModel.load(this.getPKValue());

		((BillViewPluginProxy) this.getView().getService(FormViewPluginProxy.class))
				.fireAfterLoadData(new EventObject(this.getView()));
		billModel.endInit();
		this.getView().updateView();
	}

	protected String getLogOperateName() {
		return ResManager.loadKDString("打开页面", "View_2", "bos-form-business");
	}
	
	/**
	 * The row's own status is used unless it is blank. In that case, if the entity declares a bill
	 * status field, the value is read from stored data by the row's key. Any exception is logged,
	 * and the row's value, possibly blank, is returned.
	 */
	private String getBillStatus(ListSelectedRow row) {
		String billStatus = row.getBillStatus();
		try {
			if (StringUtils.isBlank(billStatus) && StringUtils.isNotBlank(this.getEntityId())) {
				MainEntityType type = EntityMetadataCache.getDataEntityType(this.getEntityId());
				if (type instanceof BillEntityType) {
					String statusField = ((BillEntityType) type).getBillStatus();
					if (StringUtils.isNotBlank(statusField) && type.getProperty(statusField) != null) {
						DynamicObject data = BusinessDataReader.loadSingle(row.getPrimaryKeyValue(), this.getEntityId(), statusField);
						billStatus = data.getString(statusField);
					}
				}
			}
		} catch (Exception e) {
			log.error("获取单据状态失败", e);
		}
		
		return billStatus;
	}
}
