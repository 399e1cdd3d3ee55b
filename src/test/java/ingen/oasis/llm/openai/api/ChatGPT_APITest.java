/*
 * Checks the request lifecycle of the chat API classes and the order in which each action's
 * getError validates its inputs. getError returns null when a request can go ahead. Otherwise it
 * returns the message of the first check that fails, and the tests change one input at a time to
 * pin that order. unmapAll removes the Folio mapping of both sample manufacturers, which turns an
 * otherwise valid request into the "mapped to folio" error.
 */
package ingen.oasis.llm.openai.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ingen.oasis.llm.StandIns;
import ingen.oasis.llm.openai.cross.Crossover_API;
import ingen.oasis.llm.openai.market.MarketAnalysis_API;
import ingen.oasis.llm.openai.swot.ProductSWAT_API;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import org.junit.Before;
import org.junit.Test;

public class ChatGPT_APITest {
	CHSC_QUOTE quote;
	CHSC_PROJECTBIDPACKAGE phase;
	UserContext context;

	@Before
	public void sampleData() throws Exception {
		quote = StandIns.start();
		phase = CHSC_PROJECTBIDPACKAGE.getProjectBid(null, "OASIS1", "P100", "1");
		context = UserLogin.getContext();
	}

	/** Leaves no manufacturer mapped to Folio. */
	static void unmapAll() {
		// One manufacturer gets a null mapping and the other an empty one; both count as unmapped.
		new CHSC_MANUFACTURERS("M1", "Northwind Lighting", null).save(null);
		new CHSC_MANUFACTURERS("M2", "Brightway Fixtures", "").save(null);
	}

	@Test
	public void getResponseIsNullWhileWorkingAndFailsOnAnUnknownRequest() throws Exception {
		ChatGPT_API api = new MarketAnalysis_API(context, phase, quote);
		// askQuestion answers a positive request ID.
		assertTrue(api.askQuestion(context) > 0);
		// The first poll answers null while the request is still running, with a "working"
		// message. The test relies on the next poll returning the finished reply.
		assertNull(api.getResponse(context));
		assertTrue(api.getMessage().contains("working"));
		assertTrue(api.getResponse(context).getTextOut().contains("42000 square feet"));
		try {
			// A fresh instance that never asked a question throws on getResponse instead of
			// answering null.
			new MarketAnalysis_API(context, phase, quote).getResponse(context);
			fail("a request never asked has no answer");
		} catch (Exception ex) {
			assertTrue(ex.getMessage().contains("no request"));
		}
	}

	@Test
	public void crossoverNeedsBrandThenPartThenMappedManufacturers() throws Exception {
		// An empty alternate brand is reported before anything else is checked.
		assertEquals("I'm sorry. The specified (AltMFG) brand is required.",
				new Crossover_API(context, null, quote, new QUOTELINE(quote, 9, "M1", "NW-1", "", "")).getError(context));
		// With the brand present, a null alternate part is the next error.
		assertEquals("I'm sorry. The specified (AltPart) part/catalog is required.",
				new Crossover_API(context, null, quote, new QUOTELINE(quote, 9, "M1", "NW-1", "Brightway Fixtures", null)).getError(context));
		// Brand and part are present and the sample manufacturers are still mapped, so there is no
		// error.
		assertNull(new Crossover_API(context, null, quote, new QUOTELINE(quote, 9, "M3", "CS-1", "Brightway Fixtures", "BW-1")).getError(context));
		unmapAll();
		assertEquals("I'm sorry. I need to know what manufacturers you have mapped to folio.",
				new Crossover_API(context, null, quote, new QUOTELINE(quote, 9, "M3", "CS-1", "Brightway Fixtures", "BW-1")).getError(context));
	}

	@Test
	public void marketAnalysisNeedsMarketThenSquareFootageThenManufacturers() throws Exception {
		// A quote built with empty trailing fields, paired with a phase built directly, fails the
		// first check, the vertical market.
		CHSC_QUOTE blank = new CHSC_QUOTE("OASIS1", "Q2", "P2", "1", "notes", "", "", "");
		CHSC_PROJECTBIDPACKAGE empty = new CHSC_PROJECTBIDPACKAGE("OASIS1", "P2", "1", 0);
		assertEquals("I'm sorry. The vertical market is required.", new MarketAnalysis_API(context, empty, blank).getError(context));
		// The sample quote passes the market check, so the phase's missing square footage becomes
		// the error.
		assertEquals("I'm sorry. The square footage is required.", new MarketAnalysis_API(context, empty, quote).getError(context));
		unmapAll();
		// Only once both market and square footage pass does the manufacturer mapping get checked.
		assertEquals("I'm sorry. I need to know what manufacturers you have mapped to folio.",
				new MarketAnalysis_API(context, phase, quote).getError(context));
	}

	@Test
	public void productSwotNeedsPartThenMappedManufacturer() throws Exception {
		// A part made of a single space counts as missing, and it is checked before the
		// manufacturer.
		assertEquals("I'm sorry. The Part/Catalog required.",
				new ProductSWAT_API(context, null, quote, new QUOTELINE(quote, 9, "M3", " ", "", "")).getError(context));
		assertEquals("I'm sorry. The manufacturer is required.",
				new ProductSWAT_API(context, null, quote, new QUOTELINE(quote, 9, "M3", "CS-1", "", "")).getError(context));
		// Manufacturer M1 passes where M3 fails, so the result turns on which maker the line has.
		assertNull(new ProductSWAT_API(context, null, quote, new QUOTELINE(quote, 9, "M1", "NW-1", "", "")).getError(context));
	}
}
