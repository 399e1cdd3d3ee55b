/*
 * Checks that booting the openai Boot class adds a plug-in and a drop translator only for release
 * W1145 or later, or for a $WTAG build. The test takes the plug-in and translator lists once and
 * expects each boot to add to those same lists in place. It compares against their starting sizes,
 * because entries may already exist. The release property is cleared after each test.
 */
package ingen.oasis.llm.openai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.DropActions;
import ingen.oasis.core.IDropTranslator;
import ingen.oasis.pat.dnd.PATDropTranslator;

import java.util.List;

import org.junit.After;
import org.junit.Test;

public class BootTest {
	@After
	public void resetRelease() {
		System.clearProperty("oasis.release");
	}

	/** The plug-in and the drop translator register from W1145 on, or on a $WTAG build; not below. */
	@Test
	public void registersFeaturesFromW1145OrOnWTagOnly() throws Exception {
		List<istad.chs.oasis.Plugin> plugins = istad.chs.oasis.Plugin.getPlugins();
		List<IDropTranslator> translators = DropActions.getInstance().getTranslators();
		int nPlugins = plugins.size();
		int nTranslators = translators.size();

		// W1144 is just below the threshold, so this boot must leave both lists unchanged.
		System.setProperty("oasis.release", "W1144");
		new BootSequence().boot("ingen.oasis.llm.openai.Boot");
		assertEquals(nPlugins, plugins.size());
		assertEquals(nTranslators, translators.size());

		for (String strRelease : new String[] { "W1145", "$WTAG-7" }) {
			System.setProperty("oasis.release", strRelease);
			new BootSequence().boot("ingen.oasis.llm.openai.Boot");
			assertEquals("openai plugin", plugins.get(plugins.size() - 1).getName());
			assertTrue(translators.get(translators.size() - 1) instanceof PATDropTranslator);
		}
		// The two qualifying boots each add a plug-in, so the count rises by two. A repeated boot
		// is not merged with the earlier one.
		assertEquals(nPlugins + 2, plugins.size());
	}
}
