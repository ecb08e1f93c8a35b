// Stand-in of the form platform's API.
package kd.bos.form.container;

import kd.bos.form.control.Control;

public class FormRoot extends Container {

	public FormRoot(String key, Control... items) {
		super(key, items);
	}
}
