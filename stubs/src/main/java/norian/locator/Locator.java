// Stand-in for the utility library's server locator: a server's URL is the system property locator.<name>.
package norian.locator;

public class Locator {
	static final Locator ONE = new Locator();

	public static Locator getInstance() { return ONE; }

	/** Null when the property is unset. */
	public ServerProperties locateServer(String strName) {
		String strURL = System.getProperty("locator." + strName);
		return strURL == null ? null : new ServerProperties(strURL);
	}
}
