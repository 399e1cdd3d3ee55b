// Stand-in for the utility library's located-server record.
package norian.locator;

public class ServerProperties {
	final String strURL;

	public ServerProperties(String strURL) { this.strURL = strURL; }

	public String getURL() { return strURL; }
}
