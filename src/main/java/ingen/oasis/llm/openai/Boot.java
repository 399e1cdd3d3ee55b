/*
 * Registers the LLM plugin and a drop translator at startup, but only when the database release
 * passes the check below.
 */
package ingen.oasis.llm.openai;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.DropActions;
import ingen.oasis.core.IBoot;
import ingen.oasis.pat.dnd.PATDropTranslator;

import istad.chs.DBLogin;

public class Boot implements IBoot {
	@Override
	public void registerFeatures(BootSequence bs) {
		// compareTo orders the strings lexicographically, so any release that sorts at or after
		// "W1145", or that starts with "$WTAG", loads the features.
		if (DBLogin.getRelease().compareTo("W1145") >= 0 || DBLogin.getRelease().startsWith("$WTAG")) {
			System.out.println("Loading OASIS LLM features ....");
			Plugin.register(new Plugin());
			DropActions.getInstance().addTranslator(new PATDropTranslator());
		}
	}
}
