// Stand-in of the form platform's API.
package kd.bos.form.operate;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;

public class OperateUtil {

	public static FormShowParameter getShowParameter(String entityId, String formId, String permissionEntityId,
			OperationStatus status, IFormView view) {
		BillShowParameter parameter = new BillShowParameter();
		parameter.setFormId(formId);
		parameter.setStatus(status);
		parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
		return parameter;
	}
}
