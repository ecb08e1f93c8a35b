// Stand-in of the form platform's API.
package kd.bos.form;

import kd.bos.form.control.EntryState;

public interface IClientViewProxy {

	EntryState getEntryState(String entryKey);

	void invokeControlMethod(String key, String methodName, Object... args);
}
