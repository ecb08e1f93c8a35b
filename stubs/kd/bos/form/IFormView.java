// Stand-in of the form platform's API.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {

	<T> T getService(Class<T> type);

	IDataModel getModel();

	Control getControl(String key);

	FormShowParameter getFormShowParameter();

	IFormView getParentView();

	IFormView getViewNoPlugin(String pageId);

	void showTipNotification(String message);

	void showTipNotification(String message, Integer duration);

	void showErrorNotification(String message);

	void showConfirm(String message, MessageBoxOptions options, ConfirmCallBackListener listener);

	void showForm(FormShowParameter parameter);

	void openUrl(String url);

	void updateView();

	void updateView(String key);

	void returnDataToParent(Object data);

	void close();

	void sendFormAction(IFormView view);

	void cacheFormShowParameter();
}
