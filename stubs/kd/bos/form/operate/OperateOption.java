// Stand-in of the form platform's API.
package kd.bos.form.operate;

import java.util.HashMap;
import java.util.Map;

public class OperateOption {

	private final Map<String, String> variables = new HashMap<>();

	public void setVariableValue(String name, String value) {
		variables.put(name, value);
	}

	public String getVariableValue(String name) {
		return variables.get(name);
	}

	public boolean containsVariable(String name) {
		return variables.containsKey(name);
	}
}
