// Stand-in of the form platform's API.
package kd.bos.mvc.bill;

import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IBillModel;

/** The one data model of every view. */
public class BillModel extends AbstractFormDataModel implements IBillModel {

	public BillModel(MainEntityType type, DynamicObject data) {
		super(type, data);
	}

	public boolean getDataChanged() {
		return changed;
	}

	public void setPKValue(Object pk) {
		data.set("id", pk);
	}

	/** Loads the stored record with that key; afterwards the data is unchanged. */
	public void load(Object pk) {
		data = BusinessDataReader.loadSingle(pk, type.getName(), null);
		changed = false;
	}
}
