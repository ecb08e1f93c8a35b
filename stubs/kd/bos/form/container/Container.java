// Stand-in of the form platform's API.
package kd.bos.form.container;

import java.util.List;

import kd.bos.form.control.Control;

public class Container extends Control {

	private final List<Control> items;

	public Container(String key, Control... items) {
		super(key);
		this.items = List.of(items);
	}

	public List<Control> getItems() {
		return items;
	}
}
