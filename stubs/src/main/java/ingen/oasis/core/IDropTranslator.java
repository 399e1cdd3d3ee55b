// Stand-in for the host's drop translator: turns a dropped object into another, or answers it unchanged.
package ingen.oasis.core;

import istad.chs.UserContext;

import java.awt.Component;

public interface IDropTranslator {
	Object translate(UserContext context, Component pnl, Object o) throws Exception;
	Object translateOnline(UserContext context, Object opnl, Object o) throws Exception;
}
