package ingen.oasis.llm;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.interapp.folio.FolioServer;
import ingen.oasis.main.SampleData;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;

/** Starts the Folio stand-in once on a free port, points the settings at it and signs in. */
public class StandIns {
	static HttpServer server;

	/** Answers fresh sample data. */
	public static synchronized CHSC_QUOTE start() throws Exception {
		if (server == null) {
			server = new FolioServer().start(0);
			String strURL = "http://localhost:" + server.getAddress().getPort() + "/OASIS";
			System.setProperty("folio.url", strURL);
			System.setProperty("locator.TS2", strURL);
			UserLogin.signIn(new UserContext("Pat Jones"));
		}
		return SampleData.load();
	}
}
