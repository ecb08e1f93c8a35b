// Stand-in of the form platform's API.
package kd.bos.entity;

public class LayoutControlInfo {

	private static boolean billTypeLayout;

	public static void setBillTypeLayout(boolean on) {
		billTypeLayout = on;
	}

	public static boolean isBillTypeLayout() {
		return billTypeLayout;
	}
}
