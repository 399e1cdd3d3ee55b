// Stand-in for the host's drop handling: keeps the translators and runs them on a drop.
package ingen.oasis.core;

import istad.chs.UserContext;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DropActions {
	static final DropActions ONE = new DropActions();

	final List<IDropTranslator> alTranslators = new CopyOnWriteArrayList<>();

	public static DropActions getInstance() { return ONE; }

	public void addTranslator(IDropTranslator translator) { alTranslators.add(translator); }

	public List<IDropTranslator> getTranslators() { return alTranslators; }

	/** Each translator in turn gets what the one before it answered. */
	public Object translate(UserContext context, Component pnl, Object o) throws Exception {
		for (IDropTranslator translator : alTranslators)
			o = translator.translate(context, pnl, o);
		return o;
	}
}
