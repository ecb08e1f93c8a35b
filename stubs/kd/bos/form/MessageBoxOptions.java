// Stand-in of the form platform's API.
package kd.bos.form;

public enum MessageBoxOptions {
	YesNo
}
