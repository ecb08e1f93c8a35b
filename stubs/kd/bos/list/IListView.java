// Stand-in of the form platform's API.
package kd.bos.list;

import kd.bos.form.IFormView;

public interface IListView extends IFormView {
}
