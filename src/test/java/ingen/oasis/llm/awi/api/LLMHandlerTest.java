/*
 * Exercises the web API handler the way the web host calls it. Each test builds a query string and
 * an optional JSON body, passes them to the handler's process method and checks the JSON that
 * comes back. The web-host system property is set once before the tests and cleared after them, so
 * it does not carry into other test classes in the same JVM. Each test starts from freshly loaded
 * sample data. The main test drives every action through its start, question, answer and use
 * steps, and it keeps the request ID from the question step to pass back as questionID in the
 * later steps.
 */
package ingen.oasis.llm.awi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.llm.StandIns;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserLogin;
import istad.chs.quotes.CHSC_QUOTE;

import java.util.HashMap;
import java.util.Map;

import norian.json.JObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The web API as the web host calls it. */
public class LLMHandlerTest {
	/**
	 * Every action is driven through all of its steps in this order. Only rewriteNotes is expected
	 * to report ShowUse at its start step.
	 */
	static final String[] ACTIONS = { "alternate", "crossover", "marketAnalysis", "rewriteNotes", "productSWOT" };
	CHSC_QUOTE quote;

	@BeforeClass
	public static void webHost() {
		// Set once for the whole class rather than before each test. It is cleared in the matching
		// AfterClass method.
		System.setProperty("oasis.o4", "true");
	}

	@AfterClass
	public static void desktop() {
		System.clearProperty("oasis.o4");
	}

	@Before
	public void sampleData() throws Exception {
		quote = StandIns.start();
	}

	static JObject call(String strQuery, String strBody) throws Exception {
		// A null body becomes an empty JSON object instead of being parsed. The second and last
		// arguments are always passed as null here.
		return new LLMHandler().process(new APIContext(UserLogin.getContext(), strQuery), null, new JObject(),
				strBody == null ? new JObject() : new JObject(strBody), null);
	}

	/** A step of an action on the sample quote. */
	static JObject chat(String strAction, String strStep, String strMore, String strBody) throws Exception {
		// All steps target the sample quote's URI, and strMore appends further parameters. For
		// example, chat("crossover", "start", "&lineUID=Q1", null) sends
		// "model=GPT&action=crossover&step=start&uri=quote/OASIS1/Q100&lineUID=Q1".
		return call("model=GPT&action=" + strAction + "&step=" + strStep + "&uri=quote/OASIS1/Q100" + strMore, strBody);
	}

	@Test
	public void blankOrMissingModelAnswersError() throws Exception {
		// Leaving out the model parameter and sending it empty give the same error text.
		assertEquals("must provide valid model value", call("action=configure&step=get", null).getStringForKey("Error"));
		assertEquals("must provide valid model value", call("model=&action=configure&step=get", null).getStringForKey("Error"));
	}

	@Test
	public void configureSavesThenAnswersTheFourValues() throws Exception {
		// The set step takes the four values inside configData. The get step answers them under
		// ConfigData, so this checks a full round trip.
		JObject jo = call("model=GPT&action=configure&step=set", "{\"configData\":{\"Model\":\"m1\",\"Key\":\"k1\",\"Show\":true,\"Documents\":false}}");
		assertTrue(jo.getBooleanForKey("Saved"));
		JObject config = call("model=GPT&action=configure&step=get", null).getObjectForKey("ConfigData");
		assertEquals("m1", config.getStringForKey("Model"));
		assertEquals("k1", config.getStringForKey("Key"));
		assertTrue(config.getBooleanForKey("Show"));
		assertFalse(config.getBooleanForKey("Documents"));
	}

	/** Start, question, answer (waiting, then the Result page) and use, for each action. */
	@Test
	public void eachActionRunsFromStartToUse() throws Exception {
		// Every action's question is asked before any answer is polled, so all five requests are
		// outstanding at once.
		Map<String, Integer> hmIDs = new HashMap<>();
		for (String strAction : ACTIONS) {
			JObject start = chat(strAction, "start", "&lineUID=Q1", null);
			assertTrue(strAction, start.getBooleanForKey("Valid"));
			assertTrue(start.getStringForKey("Title").startsWith("Chat GPT"));
			assertFalse(start.getStringForKey("InitialGoal").isEmpty());
			assertEquals(strAction.equals("rewriteNotes"), start.getBooleanForKey("ShowUse"));
			JObject question = chat(strAction, "question", "&lineUID=Q1", null);
			assertTrue(question.getBooleanForKey("Started"));
			// This ID becomes the questionID parameter of that action's answer and use steps.
			hmIDs.put(strAction, question.getIntegerForKey("RequestID"));
		}
		Map<String, String> hmResults = new HashMap<>();
		for (String strAction : ACTIONS)
			hmResults.put(strAction, answer(strAction, hmIDs.get(strAction)));

		// Tables get FolioScope links and "use" buttons for crossover and alternate; plain text keeps
		// the lines after "---" with the user's name filled in.
		assertTrue(hmResults.get("crossover").contains("<th></th></tr>"));
		// Inside the Result HTML, the ampersands of the link's query string are escaped as &amp;.
		assertTrue(hmResults.get("crossover").contains("UI?PageID=FolioScope&amp;ManufacturerID=NWL&amp;CatalogNumber=NWL-BW-200"));
		assertTrue(hmResults.get("crossover").contains("chatGPTApp.useSelectedValue('use:NWL:NWL-BW-200')"));
		assertTrue(hmResults.get("alternate").contains("use:NWL:NWL-NW-100"));
		assertTrue(hmResults.get("productSWOT").contains("<td>Strengths</td>"));
		assertFalse(hmResults.get("productSWOT").contains("use"));
		assertFalse(hmResults.get("marketAnalysis").contains("Here is"));
		assertTrue(hmResults.get("marketAnalysis").startsWith("<html><body><p>Healthcare projects in Austin TX of about 42000"));
		assertTrue(hmResults.get("rewriteNotes").contains("Regards,<BR>Pat Jones<BR>"));

		int nAttachments = quote.getAttachments().size();
		// The selected value has the form "use:brand:part", and it does not have to match a row of
		// the answer. The line takes manufacturer M2 and catalog BWF-9, and exactly one attachment
		// is added whose note holds the answer table.
		JObject use = chat("crossover", "use", "&lineUID=Q1&questionID=" + hmIDs.get("crossover"), "{\"selectedValue\":\"use:BWF:BWF-9\"}");
		assertTrue(use.getBooleanForKey("Saved"));
		JObject line = use.getObjectForKey("BOMData").getArrayForKey("Lines").getObject(0);
		assertEquals("M2", line.getStringForKey("Manufacturer"));
		assertEquals("BWF-9", line.getStringForKey("Catalog"));
		assertEquals(nAttachments + 1, quote.getAttachments().size());
		assertTrue(quote.getAttachments().get(nAttachments).getNote().contains("<td>NWL-BW-200</td>"));

		// A second use adds a second attachment, so the count is now two above the starting count.
		use = chat("alternate", "use", "&lineUID=Q1&questionID=" + hmIDs.get("alternate"), "{\"selectedValue\":\"use:NWL:NWL-NW-100\"}");
		assertEquals("M1", use.getObjectForKey("BOMData").getArrayForKey("Lines").getObject(0).getStringForKey("Manufacturer"));
		assertEquals("NWL-NW-100", quote.getLineByUID(1).getPartNumber());
		assertEquals(nAttachments + 2, quote.getAttachments().size());

		// The notes use step needs no lineUID, and its selected value is just "use".
		assertTrue(chat("rewriteNotes", "use", "&questionID=" + hmIDs.get("rewriteNotes"), "{\"selectedValue\":\"use\"}").getBooleanForKey("Saved"));
		assertTrue(quote.getQuoteNotes().startsWith("Customer needs the fixtures on site by march. Pricing holds 30 days."));
	}

	/** Polls the answer step: a waiting Message until Complete, then the Result. */
	static String answer(String strAction, int nQuestionID) throws Exception {
		// Polls at most 60 times, one second apart, so an action has roughly a minute to complete.
		for (int n = 0; n < 60; n++) {
			JObject jo = chat(strAction, "answer", "&lineUID=Q1&questionID=" + nQuestionID, null);
			// An error at any poll, not only the last one, fails the test.
			assertNull(jo.getStringForKey("ErrorMessage"));
			if (jo.getBooleanForKey("Complete")) return jo.getStringForKey("Result");
			assertFalse(jo.getStringForKey("Message").isEmpty());
			Thread.sleep(1000);
		}
		fail(strAction + " never completed");
		return null;
	}

	/** A line whose maker is not mapped is crossed to the mapped brands; a quote mark in the part stays inside the use button's script string. */
	@Test
	public void crossoverOfAnUnmappedLineOffersTheMappedBrandsWithEscapedUseValues() throws Exception {
		// Line UID 3 has a maker with no mapping, and its alternate part ends in a quote mark.
		quote.addLine(new QUOTELINE(quote, 3, "M3", "CS-6", "Brightway Fixtures", "CORD-6'"));
		int nID = chat("crossover", "question", "&lineUID=Q3", null).getIntegerForKey("RequestID");
		// In Java source "\\'" is a backslash followed by a quote, so the quote mark must be
		// escaped inside the single-quoted script argument.
		assertTrue(answer("crossover", nID).contains("chatGPTApp.useSelectedValue('use:NWL:NWL-CORD-6\\'')"));
	}

	@Test
	public void startRefusesAMissingLineAndBlankNotes() throws Exception {
		// The empty string sends no lineUID at all, while Q9 names a line the sample quote does
		// not have. Both cases get the same error.
		for (String strLine : new String[] { "", "&lineUID=Q9" }) {
			JObject jo = chat("crossover", "start", strLine, null);
			assertFalse(jo.getBooleanForKey("Valid"));
			assertEquals("I'm sorry. You must select a valid line.", jo.getStringForKey("ErrorMessage"));
		}
		// Notes made of a single space count as blank.
		quote.setQuoteNotes(" ");
		JObject jo = chat("rewriteNotes", "start", "", null);
		assertFalse(jo.getBooleanForKey("Valid"));
		assertTrue(jo.getStringForKey("ErrorMessage").contains("write some notes"));
	}
}
