// Stand-in of the form platform's API.
package kd.bos.form.control;

public class AbstractGrid extends Control {

	private final EntryState entryState = new EntryState();

	public AbstractGrid(String key) {
		super(key);
	}

	public EntryState getEntryState() {
		return entryState;
	}
}
