/*
 * Tests the drop translator that offers to turn a dropped file into a document with AI. translate
 * asks "Use AI to Translate?" in a modal dialog, so answer starts a thread that waits for that
 * dialog and clicks a button before translate is called. With "Do it!", a PDF comes back as the
 * server's XML document. With Cancel, an image while document use is off, or no chat access, the
 * same File object comes back. getHint takes the hint from the drop target's class name, and the
 * file-type checks go by the name's ending.
 */
package ingen.oasis.pat.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.llm.StandIns;
import ingen.oasis.llm.SwingDriver;
import ingen.oasis.projects2.editor.ProjectEditor;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class PATDropTranslatorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	UserContext context;
	ProjectEditor editor;

	@Before
	public void showHost() throws Exception {
		editor = SwingDriver.showHost(CHSC_PROJECTBIDPACKAGE.getProjectBid(null, "OASIS1", "P100", "1"), StandIns.start());
		context = UserLogin.getContext();
		// Document use is turned off, which decides what happens to the dropped image below.
		context.getGlobalPreferences(null).set("CHATGPT_DOCUMENTS", false);
		FolioSession.getInstance().setChatGPTAccess(true);
	}

	@After
	public void closeHost() throws Exception {
		FolioSession.getInstance().setChatGPTAccess(false);
		SwingDriver.closeAll();
	}

	File file(String strName) throws Exception {
		File file = folder.newFile(strName);
		// "%PDF-1.4 sample" is 15 bytes, which is the Size the server's document reports.
		Files.write(file.toPath(), "%PDF-1.4 sample".getBytes());
		return file;
	}

	/** Answers the "Use AI to Translate?" question, on another thread. */
	static void answer(String strChoice) {
		// The click has to come from another thread, because translate blocks this one while the
		// modal question is showing.
		new Thread(() -> {
			try {
				SwingDriver.click(SwingDriver.waitForDialog("Use AI to Translate?"), strChoice);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}).start();
	}

	/**
	 * The timeout ends the test if the question dialog never appears and translate never returns.
	 */
	@Test(timeout = 60000)
	public void aDroppedPdfComesBackAsTheServersDocument() throws Exception {
		answer("Do it!");
		// The hint in the answer comes from the editor passed as the drop target.
		Document doc = (Document) new PATDropTranslator().translate(context, editor, file("order.pdf"));
		assertEquals("order.pdf", doc.getElementsByTagName("FileName").item(0).getTextContent());
		assertEquals("15", doc.getElementsByTagName("Size").item(0).getTextContent());
		assertEquals("Quote", doc.getElementsByTagName("Hint").item(0).getTextContent());
	}

	@Test(timeout = 60000)
	public void cancelImagesWithoutDocumentsAndNoAccessPassTheFileThrough() throws Exception {
		File pdf = file("quote.PDF");
		answer("Cancel");
		// assertSame checks that the very File passed in is returned, not a copy.
		assertSame(pdf, new PATDropTranslator().translate(context, editor, pdf));

		File png = file("scan.png");
		// No answer thread is started here, so the image has to pass without the question being
		// shown.
		assertSame(png, new PATDropTranslator().translate(context, editor, png));

		FolioSession.getInstance().setChatGPTAccess(false);
		// Without access the question is skipped, and even a PDF passes through.
		assertSame(pdf, new PATDropTranslator().translate(context, editor, pdf));
	}

	/**
	 * These empty classes matter only for their names, which getHint reads.
	 */
	static class OrderPanel {}
	static class InvoicePanel {}
	static class PaymentPanel {}
	static class QuoteOrderPanel {}

	@Test
	public void hintComesFromTheDropTargetsClassName() {
		PATDropTranslator pat = new PATDropTranslator();
		assertEquals("Quote", pat.getHint(editor));
		// A name holding both Quote and Order gives Quote.
		assertEquals("Quote", pat.getHint(new QuoteOrderPanel()));
		assertEquals("Order", pat.getHint(new OrderPanel()));
		assertEquals("Invoice", pat.getHint(new InvoicePanel()));
		assertEquals("Payment", pat.getHint(new PaymentPanel()));
		assertNull(pat.getHint(new Object()));
		// A null target gives null rather than an exception.
		assertNull(pat.getHint(null));
	}

	@Test
	public void fileTypesAreMatchedByEndingInAnyCase() {
		PATDropTranslator pat = new PATDropTranslator();
		assertTrue(pat.isPDFO2O("a.pdf") && pat.isPDFO2O("A.PDF"));
		assertTrue(pat.isEMailO2O("m.eml") && pat.isEMailO2O("m.Msg"));
		assertTrue(pat.isImageO2O("i.JPG") && pat.isImageO2O("i.jpeg") && pat.isImageO2O("i.png"));
		// Only the ending counts: ".pdf.txt" is not a PDF, gif is not an image type here, and a
		// name with no extension matches nothing.
		assertFalse(pat.isPDFO2O("a.pdf.txt") || pat.isImageO2O("a.gif") || pat.isEMailO2O("email"));
	}
}
