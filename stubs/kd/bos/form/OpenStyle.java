// Stand-in of the form platform's API.
package kd.bos.form;

public class OpenStyle {

	private ShowType showType;

	public ShowType getShowType() {
		return showType;
	}

	public void setShowType(ShowType showType) {
		this.showType = showType;
	}
}
