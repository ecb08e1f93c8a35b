// Stand-in of the form platform's API.
package kd.bos.bill;

public enum OperationStatus {
	VIEW, EDIT
}
