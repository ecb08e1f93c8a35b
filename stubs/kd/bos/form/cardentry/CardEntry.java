// Stand-in of the form platform's API.
package kd.bos.form.cardentry;

import kd.bos.form.control.AbstractGrid;

public class CardEntry extends AbstractGrid {

	public CardEntry(String key) {
		super(key);
	}
}
