// Stand-in of the form platform's API.
package kd.bos.form.operate;

import java.util.HashSet;
import java.util.Set;

/** The lock table: one "entity/operation/object" entry a held lock. */
public class MutexHelper {

	public static final Set<String> LOCKS = new HashSet<>();

	public static void release(String entityKey, String operateKey, String objId) {
		LOCKS.remove(entityKey + "/" + operateKey + "/" + objId);
	}
}
