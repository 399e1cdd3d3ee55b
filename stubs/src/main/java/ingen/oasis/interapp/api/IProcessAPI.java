// Stand-in for the host's web API handler type.
package ingen.oasis.interapp.api;

import norian.json.JObject;
import norian.mime.MimeMessage;

public interface IProcessAPI {
	JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception;
}
