// Stand-in of the form platform's API.
package kd.bos.form.plugin;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class FormViewPluginProxy {

	private final List<AbstractFormPlugin> plugins = new ArrayList<>();

	public void addPlugin(AbstractFormPlugin plugin) {
		plugins.add(plugin);
	}

	public void fireAfterLoadData(EventObject e) {
		plugins.forEach(plugin -> plugin.afterLoadData(e));
	}
}
