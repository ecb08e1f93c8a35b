// Stand-in of the form platform's API.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.container.FormRoot;

public class FormMetadataCache {

	private static final Map<String, FormRoot> ROOTS = new HashMap<>();

	public static void register(String formId, FormRoot root) {
		ROOTS.put(formId, root);
	}

	public static FormRoot getRootControl(String formId) {
		return ROOTS.get(formId);
	}
}
