// Stand-in of the form platform's API.
package kd.bos.form.field;

import java.util.HashMap;
import java.util.Map;

public class ORMUtil {

	private static final Map<Long, String> FORM_BY_BILL_TYPE = new HashMap<>();

	public static void registerBillTypeForm(Long billTypeId, String formId) {
		FORM_BY_BILL_TYPE.put(billTypeId, formId);
	}

	public static String getFormIdByBillTypeId(Long billTypeId) {
		return FORM_BY_BILL_TYPE.get(billTypeId);
	}
}
