// Stand-in of the form platform's API.
package kd.bos.form;

import kd.bos.form.events.MessageBoxClosedEvent;

public interface IConfirmCallBack {

	void confirmCallBack(MessageBoxClosedEvent e);
}
