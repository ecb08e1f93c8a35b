// Stand-in of the form platform's API.
package kd.bos.entity.property;

import java.util.Objects;
import java.util.stream.IntStream;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public class TreeEntryProp {

	/** The given rows and every row below them in the tree (a row's parent has its "pid" as key), in row order. */
	public static int[] getTreeEntrySubRowsByIndexs(DynamicObjectCollection rows, int[] indexs) {
		boolean[] marked = new boolean[rows.size()];
		IntStream.of(indexs).forEach(i -> marked[i] = true);
		for (boolean grown = true; grown;) {
			grown = false;
			for (int child = 0; child < rows.size(); child++) {
				for (int parent = 0; parent < rows.size() && !marked[child]; parent++) {
					if (marked[parent] && rows.get(child).get("pid") != null
							&& Objects.equals(rows.get(child).get("pid"), rows.get(parent).getPkValue())) {
						marked[child] = grown = true;
					}
				}
			}
		}
		return IntStream.range(0, marked.length).filter(i -> marked[i]).toArray();
	}
}
