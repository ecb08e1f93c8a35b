// Stand-in of the form platform's API.
package kd.bos.dataentity.resource;

public class ResManager {

	/** The stand-in has one language, so the text is returned as given. */
	public static String loadKDString(String text, String id, String project, Object... args) {
		return text;
	}
}
