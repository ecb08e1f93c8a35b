// Stand-in of the form platform's API.
package kd.bos.entity;

import java.util.Map;

public class BillEntityType extends MainEntityType {

	private final String billType;
	private final String billStatus;

	public BillEntityType(String name, String mainOrg, Map<String, String> fieldOwners, String billType,
			String billStatus) {
		super(name, mainOrg, fieldOwners);
		this.billType = billType;
		this.billStatus = billStatus;
	}

	public String getBillType() {
		return billType;
	}

	public String getBillStatus() {
		return billStatus;
	}
}
