// Stand-in of the form platform's API.
package kd.bos.entity;

import java.util.Map;

import kd.bos.entity.property.PKFieldProp;

public class MainEntityType {

	private final String name;
	private final String mainOrg;
	// field -> the entry key that holds it, or the entity name for a header field
	private final Map<String, String> fieldOwners;
	private final PKFieldProp primaryKey = new PKFieldProp();

	public MainEntityType(String name, String mainOrg, Map<String, String> fieldOwners) {
		this.name = name;
		this.mainOrg = mainOrg;
		this.fieldOwners = fieldOwners;
	}

	public String getName() {
		return name;
	}

	public String getMainOrg() {
		return mainOrg;
	}

	public PKFieldProp getPrimaryKey() {
		return primaryKey;
	}

	/** Non-null when the entity has the field: the key of the entry or entity that holds it. */
	public Object getProperty(String field) {
		return fieldOwners.get(field);
	}
}
