// Stand-in of the form platform's API.
package kd.bos.entity.datamodel;

public interface IBillModel extends IDataModel {

	boolean getDataChanged();

	void setPKValue(Object pk);

	void load(Object pk);
}
