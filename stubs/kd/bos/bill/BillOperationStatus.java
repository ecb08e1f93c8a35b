// Stand-in of the form platform's API.
package kd.bos.bill;

public enum BillOperationStatus {
	VIEW, SUBMIT, AUDIT
}
