// Stand-in of the form platform's API.
package kd.bos.form;

public enum ShowType {
	MainNewTabPage, Modal, NewWindow, NewBrowserPage
}
