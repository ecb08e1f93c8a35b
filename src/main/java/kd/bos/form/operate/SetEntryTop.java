/*
 * Moves the selected rows of one entry to the top of that entry on a form. invokeOperation reads
 * the selected row indexes from the client proxy and lets tree grids adjust them. It then passes
 * them through isAllowSetEntryTop and, only if allowed, asks the data model to move them. The
 * check shows a tip and refuses in three cases: an empty selection, a selection that already
 * starts at row 0 in one consecutive run, and an entry that is filtered or sorted.
 */
package kd.bos.form.operate;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.AbstractFormDataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.property.TreeEntryProp;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.control.Control;
import kd.bos.form.control.TreeEntryGrid;
import kd.bos.form.control.TreeSubEntryGrid;

public class SetEntryTop {

	private static final String BOS_FORM_BUSINESS = "bos-form-business";
	private String entryKey;
	private IFormView view;

	/**
	 * @param entryField
	 *            分录字段标识
	 * @param view
	 *            视图
	 */
	public SetEntryTop(String entryField, IFormView view) {
		this.entryKey = entryField;
		this.view = view;
	}

	public OperationResult invokeOperation() {
		IClientViewProxy proxy = this.view.getService(IClientViewProxy.class);

		AbstractFormDataModel model = (AbstractFormDataModel) view.getService(IDataModel.class);

		// 1.获取到选中行的行号
		int[] rowIndexs = proxy.getEntryState(entryKey).getSelectedRows();

		Control entry = view.getControl(entryKey);
		if (entry instanceof TreeEntryGrid) {
			DynamicObjectCollection entryEntity = model.getEntryEntity(entryKey);
			// For tree grids the selection is replaced by the index list the grid computes against
			// the entry rows, and that list is what gets checked and moved.
			rowIndexs = ((TreeEntryGrid) entry).resetSelectRowIndexs(entryEntity, rowIndexs);
		}

		if (entry instanceof TreeSubEntryGrid) {
			DynamicObjectCollection entryEntity = model.getEntryEntity(entryKey);
			rowIndexs = ((TreeSubEntryGrid) entry).resetSelectRowIndexs(entryEntity, rowIndexs);
		}

		if (isAllowSetEntryTop(model, rowIndexs)) {
			if (entry instanceof CardEntry) {
				// For card entries the client selection is cleared before the model moves the
				// rows.
				proxy.invokeControlMethod(entryKey, "clearSelRows");
			}
			model.setEntryRowTop(this.entryKey, rowIndexs);
		}
		// The result is null whether or not the rows were moved.
		return null;
	}

	private boolean isAllowSetEntryTop(AbstractFormDataModel model, int[] rowIndexs) {

		// This guard must come first because min() below throws on an empty array.
		if (rowIndexs.length <= 0) {
			this.view.showTipNotification(
					ResManager.loadKDString("请选择要执行的数据。", "SetEntryTop_2", BOS_FORM_BUSINESS),
					3000);
			return false;
		}

		int[] allRowIndexs = rowIndexs;

		Control entry = view.getControl(this.entryKey);
		if ((entry instanceof TreeEntryGrid) || (entry instanceof TreeSubEntryGrid)) {
			DynamicObjectCollection entryRows = model.getEntryEntity(this.entryKey);
			// For tree grids the top check also counts the sub-rows of the selection, while the
			// rows moved are still only rowIndexs.
			allRowIndexs = TreeEntryProp.getTreeEntrySubRowsByIndexs(entryRows, rowIndexs);
		}
		// Example: {0,1,2} gives min 0 and a consecutive run, so it is refused; {0,2} and {1,2}
		// pass this check.
		int minRow = Arrays.stream(allRowIndexs).min().getAsInt();
		if (0 >= minRow && isContinue(allRowIndexs)) {
			this.view.showTipNotification(
					ResManager.loadKDString("所选行已到达顶行，无法置顶。", "SetEntryTop_1", BOS_FORM_BUSINESS),
					3000);
			return false;
		}
		if (model.isFilterAndSortModel(this.entryKey)) {
			this.view.showTipNotification(ResManager.loadKDString("请取消分录排序、过滤后再进行置顶操作。", "SetEntryTop_3",
					BOS_FORM_BUSINESS), 3000);
			return false;
		}
		return true;
	}

	/**
	 * Returns true when each element is exactly one more than the one before it, in array order.
	 * Arrays of length 0 or 1 give true, {3,4,5} gives true, and {4,3} gives false.
	 */
	private boolean isContinue(int[] rowIndexs) {
		for (int i = 0; i < rowIndexs.length - 1; i++) {
			if (rowIndexs[i] + 1 != rowIndexs[i + 1]) {
				return false;
			}
		}
		return true;
	}
}
