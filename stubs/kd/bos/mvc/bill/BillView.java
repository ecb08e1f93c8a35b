// Stand-in of the form platform's API.
package kd.bos.mvc.bill;

import kd.bos.bill.IBillView;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.mvc.FormView;

public class BillView extends FormView implements IBillView {

	public BillView(FormShowParameter showParameter, IDataModel model, Control... controls) {
		super(showParameter, model, controls);
	}
}
