// Stand-in for the utility library's JSON poster; posts through HTTPSession.
package norian.json;

import norian.net.HTTPSession;

public class JSONPost {
	final String strURL;

	public JSONPost(String strURL) { this.strURL = strURL; }

	public JObject post(JObject jo) throws Exception {
		return new HTTPSession(strURL).postWithJsonConentType(jo);
	}
}
