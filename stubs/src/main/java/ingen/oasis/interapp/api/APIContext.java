// Stand-in for the host's web API call context: the query parameters and the user's context.
package ingen.oasis.interapp.api;

import istad.chs.UserContext;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class APIContext {
	final UserContext context;
	final Map<String, String> hmParams = new HashMap<>();

	/** strQuery as in a URL: "model=GPT&action=configure". */
	public APIContext(UserContext context, String strQuery) {
		this.context = context;
		if (strQuery != null)
			for (String strPair : strQuery.split("&")) {
				int n = strPair.indexOf('=');
				if (n > 0)
					hmParams.put(decode(strPair.substring(0, n)), decode(strPair.substring(n + 1)));
			}
	}

	static String decode(String str) { return URLDecoder.decode(str, StandardCharsets.UTF_8); }

	public String getQueryParam(String strKey) { return hmParams.get(strKey); }

	public UserContext getUserContext() { return context; }
}
