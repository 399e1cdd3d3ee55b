// Stand-in for the host's web API handler base.
package ingen.oasis.interapp.api;

import norian.json.JObject;

public abstract class BaseAxiosApi implements IProcessAPI {
	public String getQueryParam(APIContext ctx, String strKey) { return ctx.getQueryParam(strKey); }

	/** The posted body. */
	public JObject getRequest(JObject request) { return request; }
}
