// Stand-in for the host's Folio session. hasChatGPTAccess() is the subscription check and answers
// no access; only a test's own call to setChatGPTAccess grants it.
package ingen.oasis.interapp.folio;

import istad.chs.UserContext;

import java.util.UUID;

public class FolioSession {
	static final FolioSession ONE = new FolioSession();

	final String strSessionID = UUID.randomUUID().toString();
	volatile boolean bChatGPTAccess = false;

	public static FolioSession getInstance() { return ONE; }

	/** The sign-in. */
	public boolean hasAccessAsync(UserContext context) { return true; }

	public boolean hasChatGPTAccess() { return bChatGPTAccess; }

	/** For tests only. */
	public void setChatGPTAccess(boolean bAccess) { bChatGPTAccess = bAccess; }

	public String getSessionID(UserContext context) { return strSessionID; }

	/** The system property folio.url. */
	public String getBaseURL() { return System.getProperty("folio.url", "http://localhost:8080/OASIS"); }
}
