// Stand-in of the form platform's API.
package kd.bos.entity.property;

public class PKFieldProp {

	public ValueComparator getValueComparator() {
		return new ValueComparator();
	}

	public static class ValueComparator {

		/** True when the value is the key's empty value: null, "" or 0. */
		public boolean compareValue(Object value) {
			return value == null || "".equals(value) || (value instanceof Number && ((Number) value).longValue() == 0);
		}
	}
}
