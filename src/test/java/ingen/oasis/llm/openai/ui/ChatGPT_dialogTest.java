/*
 * Tests how the chat dialog renders a reply and how its link listener passes on a chosen "use:"
 * link. Each test builds a fresh dialog and replaces its api field with a notes API whose
 * setSelected only records the columns it gets. The choices can therefore be seen without changing
 * the quote. reply feeds a response JSON through setValues and reads the pane text back. One test
 * swaps in a crossover API to check how table rows get links.
 */
package ingen.oasis.llm.openai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ingen.oasis.llm.StandIns;
import ingen.oasis.llm.SwingDriver;
import ingen.oasis.llm.openai.api.ChatResponse;
import ingen.oasis.llm.openai.cross.Crossover_API;
import ingen.oasis.llm.openai.rewrite.QuoteNotes_API;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;

import norian.json.JObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ChatGPT_dialogTest {
	UserContext context;
	CHSC_QUOTE quote;
	ChatGPT_dialog dlg;
	/**
	 * The listener's callback adds to this list while the test thread polls it, hence the
	 * synchronized wrapper.
	 */
	final List<List<String>> alUsed = Collections.synchronizedList(new ArrayList<>());

	@Before
	public void dialog() throws Exception {
		quote = StandIns.start();
		context = UserLogin.getContext();
		dlg = new ChatGPT_dialog(new JFrame());
		dlg.api = new QuoteNotes_API(context, null, quote) {
			@Override
			public void setSelected(UserContext c, ChatResponse response, List<String> alCols) {
				alUsed.add(alCols);
			}
		};
	}

	@After
	public void close() throws Exception {
		SwingDriver.closeAll();
	}

	String reply(String strTextOut) throws Exception {
		// TextIn is the question, which the dialog answers from getGoal. TextOut is set separately
		// so that it can hold any text.
		JObject jo = new JObject("{\"TextIn\":\"the question\",\"Response\":{}}");
		jo.getObjectForKey("Response").set("TextOut", strTextOut);
		dlg.setValues(context, new ChatResponse(jo));
		return SwingDriver.paneText(dlg);
	}

	@Test
	public void plainRepliesKeepTheLinesAfterTheSeparatorAndFillTheName() throws Exception {
		// The lines up to a "---" line are dropped, and each newline becomes <br>. "[Your Name]"
		// is filled with the signed-in user's name, and "[Your Company]" leaves nothing behind.
		String str = reply("Sure, here it is:\n---\nFirst line\nThanks, [Your Name][Your Company]");
		assertFalse(str.contains("Sure"));
		assertTrue(str.contains("First line<br>Thanks, Pat Jones<br>"));
		assertEquals("the question", dlg.getGoal());

		// Dashes inside a line are not a separator, so both lines are kept.
		str = reply("One\nTwo --- not a separator");
		assertTrue(str.contains("One<br>Two --- not a separator<br>"));
	}

	/** A crossover row with one cell, such as a note across the table, gets no link; the table still shows. */
	@Test
	public void crossoverRowWithOneCellGetsNoLink() throws Exception {
		// With a crossover API, table rows get use links built from their cells.
		dlg.api = new Crossover_API(context, null, quote, quote.getLineByUID(1));
		String str = reply("<html><head></head><body><table><tr><th>Manufacturer</th><th>Part</th></tr>"
				+ "<tr><td>NWL</td><td>NWL-1</td></tr><tr><td>No other parts found.</td></tr></table></body></html>");
		assertTrue(str.contains("href=\"use:NWL:NWL-1\""));
		assertTrue(str.contains("No other parts found."));
	}

	static HyperlinkEvent click(String strHref, HyperlinkEvent.EventType type) {
		return new HyperlinkEvent(new Object(), type, null, strHref);
	}

	@Test
	public void useLinksHandTheColumnsOnAndDoubleClicksAreIgnored() throws Exception {
		// The ENTERED event is ignored. The first ACTIVATED link is split on its colons into three
		// columns, and the BW-1 click that follows at once is dropped as a double click.
		LinkListener ll = new LinkListener(context, dlg);
		ll.hyperlinkUpdate(click("use:X:Y", HyperlinkEvent.EventType.ENTERED));
		ll.hyperlinkUpdate(click("use:NWL:NW-1:x", HyperlinkEvent.EventType.ACTIVATED));
		ll.hyperlinkUpdate(click("use:BWF:BW-1", HyperlinkEvent.EventType.ACTIVATED));
		SwingDriver.waitUntil("the use link", () -> !alUsed.isEmpty());
		assertEquals(List.of("NWL", "NW-1", "x"), alUsed.get(0));

		// After this pause the next click counts again.
		Thread.sleep(400);
		ll.hyperlinkUpdate(click("use:BWF:BW-2", HyperlinkEvent.EventType.ACTIVATED));
		SwingDriver.waitUntil("the second use link", () -> alUsed.size() == 2);
		// The extra wait shows that no third entry turns up, so the dropped click stays dropped.
		Thread.sleep(200);
		assertEquals(List.of(List.of("NWL", "NW-1", "x"), List.of("BWF", "BW-2")), alUsed);
	}
}
