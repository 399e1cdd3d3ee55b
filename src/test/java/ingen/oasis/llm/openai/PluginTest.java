/*
 * Checks the plug-in's custom menus for the project editor and the Software screen, and the
 * Configure dialog behind the Software menu. Without chat access neither screen gets a menu. With
 * access, the Software screen always gets Configure, while the editor gets the five chat items
 * only while CHATGPT_SHOW is on. The Configure dialog shows the four saved preferences, and Ok
 * writes the edited values back. Each test revokes access and closes every window afterwards.
 */
package ingen.oasis.llm.openai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.llm.StandIns;
import ingen.oasis.llm.SwingDriver;
import ingen.oasis.llm.openai.config.Configuration;
import ingen.oasis.projects2.editor.ProjectEditor;
import ingen.oasis.supervisor.software.Software;

import istad.chs.GlobalPreferences;
import istad.chs.UserLogin;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PluginTest {
	ProjectEditor editor;
	GlobalPreferences prefs;

	@Before
	public void showHost() throws Exception {
		CHSC_QUOTE quote = StandIns.start();
		editor = SwingDriver.showHost(CHSC_PROJECTBIDPACKAGE.getProjectBid(null, "OASIS1", "P100", "1"), quote);
		prefs = UserLogin.getContext().getGlobalPreferences(null);
	}

	@After
	public void closeHost() throws Exception {
		FolioSession.getInstance().setChatGPTAccess(false);
		SwingDriver.closeAll();
	}

	static List<String> items(JMenu menu) {
		List<String> al = new ArrayList<>();
		for (int n = 0; n < menu.getItemCount(); n++) al.add(menu.getItem(n).getText());
		return al;
	}

	@Test
	public void menusFollowAccessScreenAndShowPreference() {
		Plugin plugin = new Plugin();
		Software software = new Software();
		prefs.set("CHATGPT_SHOW", true);
		// The show preference is on, but access has not been granted yet, so both screens get
		// null.
		assertNull(plugin.getCustomMenu(editor));
		assertNull(plugin.getCustomMenu(software));

		FolioSession.getInstance().setChatGPTAccess(true);
		assertEquals(List.of("Configure"), items(plugin.getCustomMenu(software)));
		assertEquals(List.of("Market Analysis", "Crossover", "Suggest Alternate", "Product SWOT", "Rewrite Quote Notes"),
				items(plugin.getCustomMenu(editor)));

		// Turning show off hides only the editor's menu; Configure stays on the Software screen.
		prefs.set("CHATGPT_SHOW", false);
		assertNull(plugin.getCustomMenu(editor));
		assertEquals(List.of("Configure"), items(plugin.getCustomMenu(software)));
	}

	@Test
	public void configureShowsSavedPreferencesAndOkStoresEdits() throws Exception {
		prefs.set("CHATGPT_MODEL", "m0");
		prefs.set("CHATGPT_KEY", "k0");
		prefs.set("CHATGPT_SHOW", true);
		prefs.set("CHATGPT_DOCUMENTS", false);
		FolioSession.getInstance().setChatGPTAccess(true);
		// Item 0 of the Software menu is Configure. The click is posted, so the dialog is waited
		// for.
		SwingDriver.click(new Plugin().getCustomMenu(new Software()).getItem(0));

		Configuration dlg = SwingDriver.waitForWindow(Configuration.class);
		// The two text fields are told apart by their column widths, 5 for the model and 30 for
		// the key. The check boxes are told apart by how their labels start.
		JTextField model = SwingDriver.find(dlg, JTextField.class, f -> f.getColumns() == 5);
		JTextField key = SwingDriver.find(dlg, JTextField.class, f -> f.getColumns() == 30);
		JCheckBox show = SwingDriver.find(dlg, JCheckBox.class, b -> b.getText().startsWith("Show"));
		JCheckBox documents = SwingDriver.find(dlg, JCheckBox.class, b -> b.getText().startsWith("Use"));
		assertEquals("m0", model.getText());
		assertEquals("k0", key.getText());
		assertTrue(show.isSelected());
		assertFalse(documents.isSelected());

		// The edits are made on the event thread, as Swing components require.
		SwingUtilities.invokeAndWait(() -> {
			model.setText("m1");
			key.setText("k1");
			show.setSelected(false);
			documents.setSelected(true);
		});
		SwingDriver.click(dlg, "Ok");
		SwingDriver.waitUntil("the dialog to close", () -> !dlg.isDisplayable());
		// Each default passed to get is the opposite of the expected value, so a preference that
		// was not stored fails the check.
		assertEquals("m1", prefs.get("CHATGPT_MODEL", ""));
		assertEquals("k1", prefs.get("CHATGPT_KEY", ""));
		assertFalse(prefs.get("CHATGPT_SHOW", true));
		assertTrue(prefs.get("CHATGPT_DOCUMENTS", false));
	}
}
