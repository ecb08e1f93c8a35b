// Stand-in of the form platform's API.
package kd.bos.logging;

public interface Log {

	void error(String message, Throwable e);
}
