// Stand-in of the form platform's API.
package kd.bos.entity.datamodel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.MainEntityType;

public class AbstractFormDataModel implements IDataModel {

	/** The entries that the host has filtered or sorted. */
	public final Set<String> filteredOrSortedEntries = new HashSet<>();
	protected final MainEntityType type;
	protected DynamicObject data;
	protected boolean changed;
	private boolean initializing;

	public AbstractFormDataModel(MainEntityType type, DynamicObject data) {
		this.type = type;
		this.data = data;
	}

	public DynamicObject getDataEntity() {
		return data;
	}

	public MainEntityType getDataEntityType() {
		return type;
	}

	public boolean isDataLoaded() {
		return data != null;
	}

	public void beginInit() {
		initializing = true;
	}

	public void endInit() {
		initializing = false;
	}

	public void deleteEntryData(String entryKey) {
		getEntryEntity(entryKey).clear();
	}

	public int[] batchCreateNewEntryRow(String entryKey, int count) {
		DynamicObjectCollection rows = getEntryEntity(entryKey);
		int[] created = new int[count];
		for (int i = 0; i < count; i++) {
			created[i] = rows.size();
			rows.add(new DynamicObject());
		}
		return created;
	}

	public DynamicObjectCollection getEntryEntity(String entryKey) {
		if (data.get(entryKey) == null) {
			data.set(entryKey, new DynamicObjectCollection());
		}
		return (DynamicObjectCollection) data.get(entryKey);
	}

	/**
	 * No property-changed event reaches the plug-ins in this stub, whereas the platform's data
	 * model tells the form plug-ins when a field value changes.
	 */
	public void setValue(String field, Object value, int row) {
		Object owner = type.getProperty(field);
		if (owner == null || owner.equals(type.getName())) {
			data.set(field, value);
		} else {
			getEntryEntity((String) owner).get(row).set(field, value);
		}
		changed |= !initializing;
	}

	/** Moves the given rows, in row order, to the top; the other rows keep their order. */
	public void setEntryRowTop(String entryKey, int[] rowIndexs) {
		DynamicObjectCollection rows = getEntryEntity(entryKey);
		DynamicObjectCollection top = new DynamicObjectCollection();
		Arrays.stream(rowIndexs).sorted().distinct().forEach(i -> top.add(rows.get(i)));
		rows.removeAll(top);
		rows.addAll(0, top);
	}

	public boolean isFilterAndSortModel(String entryKey) {
		return filteredOrSortedEntries.contains(entryKey);
	}
}
