// Stand-in of the form platform's API.
package kd.bos.mvc.list;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.list.IListView;
import kd.bos.mvc.FormView;

public class ListView extends FormView implements IListView {

	public final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
	public ListSelectedRow focusRow;

	public ListView(FormShowParameter showParameter) {
		super(showParameter, null);
	}
}
