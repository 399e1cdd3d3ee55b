// Stand-in for the host's web address: the system property oasis.url.
package ingen.oasis.interapp.web;

import istad.chs.UserContext;

public class URLMaker {
	static final URLMaker ONE = new URLMaker();

	public static URLMaker getInstance() { return ONE; }

	public String getBaseURL(UserContext context) { return System.getProperty("oasis.url", "http://localhost:8080/OASIS"); }
}
