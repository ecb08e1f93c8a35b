// Stand-in of the form platform's API.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.form.plugin.AbstractFormPlugin;

public class Control {

	private final String key;
	private final List<AbstractFormPlugin> clickListeners = new ArrayList<>();

	public Control(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void addClickListener(AbstractFormPlugin plugin) {
		clickListeners.add(plugin);
	}

	/** The user clicks the control: each click listener gets the event. */
	public void click() {
		clickListeners.forEach(plugin -> plugin.click(new EventObject(this)));
	}
}
