// Stand-in of the form platform's API.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {

	/** Hands on to java.util.logging. */
	public static Log getLog(Class<?> type) {
		Logger logger = Logger.getLogger(type.getName());
		return (message, e) -> logger.log(Level.SEVERE, message, e);
	}
}
