// Example web host for the stand-ins: puts the sample data in the store and serves POST
// /OASIS/API?<query> by calling the handler class named on the command line with the query as the
// APIContext and the posted JSON as the request. Run: WebHost <handler class> [port], default 8081.
package ingen.oasis.interapp.api;

import ingen.oasis.interapp.folio.FolioServer;
import ingen.oasis.main.SampleData;

import istad.chs.UserContext;
import istad.chs.UserLogin;

import norian.json.JObject;

public class WebHost {
	public static void main(String[] args) throws Exception {
		// The web API has no desktop editor to refresh.
		System.setProperty("oasis.o4", "true");
		UserLogin.signIn(new UserContext("Pat Jones"));
		SampleData.load();
		IProcessAPI api = (IProcessAPI) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		int nPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
		FolioServer.serve(nPort, "/OASIS/API",
				(strQuery, request) -> api.process(new APIContext(UserLogin.getContext(), strQuery), null, new JObject(), request, null));
		System.out.println("Web host serving http://localhost:" + nPort + "/OASIS/API with " + args[0]);
	}
}
