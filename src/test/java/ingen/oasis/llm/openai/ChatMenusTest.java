/*
 * Drives each chat menu item of the project editor through the real desktop screens. A test
 * selects a BOM row, builds the plug-in's custom menu, clicks the item, waits for the chat dialog
 * and reads its pane. Setup grants chat access and turns on the show preference, which the
 * editor's menu needs. Teardown revokes access and closes every window, so no dialog carries into
 * the next test. Clicks are posted without waiting and answers arrive later, which is why every
 * check polls through the Swing driver.
 */
package ingen.oasis.llm.openai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.llm.StandIns;
import ingen.oasis.llm.SwingDriver;
import ingen.oasis.llm.openai.api.ChatResponse;
import ingen.oasis.llm.openai.rewrite.QuoteNotes_API;
import ingen.oasis.llm.openai.ui.ChatGPT_dialog;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.UserLogin;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.swing.PrintableTextPane;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import norian.json.JObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each chat menu item on the project editor. */
public class ChatMenusTest {
	CHSC_QUOTE quote;
	ProjectEditor editor;

	@Before
	public void showHost() throws Exception {
		quote = StandIns.start();
		FolioSession.getInstance().setChatGPTAccess(true);
		UserLogin.getContext().getGlobalPreferences(null).set("CHATGPT_SHOW", true);
		// Loads phase 1 of project P100, which carries the square footage that the market analysis
		// answer reports.
		editor = SwingDriver.showHost(CHSC_PROJECTBIDPACKAGE.getProjectBid(null, "OASIS1", "P100", "1"), quote);
	}

	@After
	public void closeHost() throws Exception {
		FolioSession.getInstance().setChatGPTAccess(false);
		SwingDriver.closeAll();
	}

	/** Selects the row (none when -1) and opens the chat dialog of the menu item. */
	ChatGPT_dialog open(String strItem, int nRow) throws Exception {
		// The editor shows a single table, the BOM, so the first table found is used.
		JTable table = SwingDriver.find(editor, JTable.class, t -> true);
		SwingUtilities.invokeAndWait(() -> {
			// A row of -1 clears the selection; it is used for the items that act on the whole
			// quote.
			if (nRow < 0) table.clearSelection();
			else table.setRowSelectionInterval(nRow, nRow);
		});
		// The menu is built after the selection is set. The click is posted with invokeLater, so
		// the modal dialog it opens does not block this thread.
		JMenu menu = new Plugin().getCustomMenu(editor);
		for (int n = 0; n < menu.getItemCount(); n++)
			if (menu.getItem(n).getText().equals(strItem)) SwingDriver.click(menu.getItem(n));
		// The dialog is found by its type alone, which relies on the previous test having closed
		// all windows.
		return SwingDriver.waitForWindow(ChatGPT_dialog.class);
	}

	static PrintableTextPane pane(ChatGPT_dialog dlg) {
		return SwingDriver.find(dlg, PrintableTextPane.class, p -> true);
	}

	/** The dialog's text, once it shows str. */
	static String waitForText(ChatGPT_dialog dlg, String str) throws Exception {
		// The text is read again after the wait succeeds, because the polled value is not kept.
		SwingDriver.waitUntil(str, () -> SwingDriver.paneText(dlg).contains(str));
		return SwingDriver.paneText(dlg);
	}

	/** Clicks the first "use:" link and waits for the dialog to close. */
	static void use(ChatGPT_dialog dlg, String strText) throws Exception {
		// Captures the first href that starts with "use:", up to its closing quote.
		Matcher m = Pattern.compile("href=\"(use:[^\"]+)\"").matcher(strText);
		assertTrue(m.find());
		// Fires an ACTIVATED event straight at the pane, with no URL and the href as its
		// description, as a real link click would.
		pane(dlg).fireHyperlinkUpdate(new HyperlinkEvent(pane(dlg), HyperlinkEvent.EventType.ACTIVATED, null, m.group(1)));
		// isDisplayable turns false once the dialog has been disposed.
		SwingDriver.waitUntil("the dialog to close", () -> !dlg.isDisplayable());
	}

	@Test
	public void marketAnalysisShowsTheAnswerOrTheMissingSquareFootage() throws Exception {
		ChatGPT_dialog dlg = open("Market Analysis", -1);
		String str = waitForText(dlg, "42000 square feet");
		assertFalse(str.contains("Here is"));
		SwingDriver.closeAll();

		// Reopens the host on a phase that is built directly instead of loaded. The same menu item
		// must then report the missing square footage.
		editor = SwingDriver.showHost(new CHSC_PROJECTBIDPACKAGE("OASIS1", "P100", "1", 0), quote);
		waitForText(open("Market Analysis", -1), "I'm sorry. The square footage is required.");
	}

	@Test
	public void crossoverUseSetsTheLineAndAttachesTheChat() throws Exception {
		int nAttachments = quote.getAttachments().size();
		// Row 0 of the BOM is line UID 1.
		ChatGPT_dialog dlg = open("Crossover", 0);
		String str = waitForText(dlg, "NWL-BW-200");
		// The pane text keeps the link's ampersands unescaped, unlike the web API's Result.
		assertTrue(str.contains("PageID=FolioScope&ManufacturerID=NWL&CatalogNumber=NWL-BW-200"));
		use(dlg, str);
		CHSC_QUOTELINE line = quote.getLineByUID(1);
		assertEquals("M1", line.getManufacturerID());
		assertEquals("NWL-BW-200", line.getPartNumber());
		JTable table = SwingDriver.find(editor, JTable.class, t -> true);
		// Column 2 of the BOM shows the part number. The refresh happens later on the event
		// thread, so it is polled.
		SwingDriver.waitUntil("the BOM to show the part", () -> "NWL-BW-200".equals(table.getValueAt(0, 2)));
		assertEquals(nAttachments + 1, quote.getAttachments().size());
		// The attachment description joins the action, the line's brand and its original part.
		assertEquals("Crossover Brightway Fixtures BW-200", quote.getAttachments().get(nAttachments).getDescription());
	}

	@Test
	public void alternateIsSeededWithTheLinesOwnBrandAndPart() throws Exception {
		int nAttachments = quote.getAttachments().size();
		// Row 1 is line UID 2.
		ChatGPT_dialog dlg = open("Suggest Alternate", 1);
		use(dlg, waitForText(dlg, "BWF-CS-7"));
		assertEquals("M2", quote.getLineByUID(2).getManufacturerID());
		assertEquals("BWF-CS-7", quote.getLineByUID(2).getPartNumber());
		assertEquals("Alternate Corner Supply CS-7", quote.getAttachments().get(nAttachments).getDescription());
	}

	@Test
	public void productSwotShowsATableWithoutUseLinks() throws Exception {
		String str = waitForText(open("Product SWOT", 0), "Strengths");
		assertTrue(str.contains("NW-100 is a current NWL catalog part."));
		assertFalse(str.contains("use:"));
	}

	@Test
	public void rewriteNotesUseReplacesTheNotesAndRefreshesTheControl() throws Exception {
		ChatGPT_dialog dlg = open("Rewrite Quote Notes", -1);
		// The signed-in user's name appears only once the rewritten notes have been rendered.
		waitForText(dlg, "Pat Jones");
		SwingDriver.click(dlg, "Use");
		SwingDriver.waitUntil("the dialog to close", () -> !dlg.isDisplayable());
		assertTrue(quote.getQuoteNotes().startsWith("Customer needs the fixtures on site by march. Pricing holds 30 days."));
		JTextArea notes = SwingDriver.find(editor, JTextArea.class, t -> true);
		SwingDriver.waitUntil("the Notes control to refresh", () -> notes.getText().equals(quote.getQuoteNotes()));

		// A dashed line that is not exactly "---" is no separator, so the reply is kept whole.
		JObject jo = new JObject("{\"Response\":{}}");
		jo.getObjectForKey("Response").set("TextOut", "Notes below\n-----\nKeep these.");
		new QuoteNotes_API(UserLogin.getContext(), editor, quote).setSelected(UserLogin.getContext(), new ChatResponse(jo), null);
		assertEquals("Notes below\n-----\nKeep these.", quote.getQuoteNotes());

		// Empty notes make the same menu item open with the "write some notes" refusal.
		quote.setQuoteNotes("");
		waitForText(open("Rewrite Quote Notes", -1), "write some notes");
	}
}
