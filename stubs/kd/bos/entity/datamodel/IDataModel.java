// Stand-in of the form platform's API.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;

public interface IDataModel {

	DynamicObject getDataEntity();

	MainEntityType getDataEntityType();

	boolean isDataLoaded();

	void beginInit();

	void endInit();

	void deleteEntryData(String entryKey);

	int[] batchCreateNewEntryRow(String entryKey, int count);

	DynamicObjectCollection getEntryEntity(String entryKey);

	void setValue(String field, Object value, int row);
}
