// Stand-in of the form platform's API.
package kd.bos.form.field;

import kd.bos.form.control.Control;

public class BillTypeEdit extends Control {

	private final String fieldKey;

	public BillTypeEdit(String key, String fieldKey) {
		super(key);
		this.fieldKey = fieldKey;
	}

	public String getFieldKey() {
		return fieldKey;
	}
}
