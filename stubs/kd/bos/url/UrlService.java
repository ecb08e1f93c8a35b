// Stand-in of the form platform's API.
package kd.bos.url;

public class UrlService {

	/** The host's own address: the "domain.contexturl" setting, or this machine. */
	public static String getDomainContextUrl() {
		return System.getProperty("domain.contexturl", "http://localhost:8080/");
	}
}
