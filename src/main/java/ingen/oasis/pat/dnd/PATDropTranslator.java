/*
 * Intercepts a file dropped onto a panel and, when the user has access and the file's extension
 * marks it as a PDF, e-mail or image, uploads it base64-encoded to a remote PAT service. It then
 * replaces the dropped object with a document built from the XML the service returns. translate
 * drives the flow: it asks the user whether to proceed (PDF and e-mail drops may first be cropped
 * to one region), calls sendRequest to get a request id, then polls getResult every five seconds.
 * Both requests are built on newRequestObject and go to the base URL that getBaseURL caches
 * lazily. If the user declines or no result arrives, the original dropped object is returned
 * unchanged.
 */
package ingen.oasis.pat.dnd;

import ingen.oasis.core.IDropTranslator;
import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.main.OASISFrame;
import ingen.oasis.o2o.IDocumentFactory;
import ingen.oasis.o2o.Routines;

import istad.chs.DBLogin;
import istad.chs.Frame;
import istad.chs.UserContext;
import istad.chs.specialization.Specialization;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import norian.io.RWFile;
import norian.json.JObject;
import norian.json.JSONPost;
import norian.locator.Locator;
import norian.locator.ServerProperties;
import norian.pdf.editor.SelectRegionForImage_dialog;
import norian.swing.Message;
import norian.swing.Question;
import norian.util.Debug;
import norian.util.NString;

public class PATDropTranslator implements IDropTranslator {

	/**
	 * Null until the first getBaseURL call; after that the resolved URL is kept for the life of
	 * this instance.
	 */
	String			strBaseURL;

	/**
	 * When true, getBaseURL skips the server lookup and uses the localhost default.
	 */
	boolean			bTest	= false;

	/**
	 * Uses the URL of the locator's "TS2" server when it exists and has a URL, otherwise the
	 * localhost default.
	 */
	String getBaseURL() throws Exception {
		if (strBaseURL==null) {
			if (!bTest) {
				ServerProperties sp = Locator.getInstance().locateServer("TS2");
				if (sp!=null && sp.getURL()!=null) {
					strBaseURL = sp.getURL();
				} else
					strBaseURL = "http://localhost:8080/OASIS";
			} else
				strBaseURL = "http://localhost:8080/OASIS";
		}
		return strBaseURL;
	}

	@Override
	public Object translateOnline(UserContext context, Object opnl, Object o) throws Exception {
		// Online translation is not handled here; Boolean false is returned instead of the object.
		return false;
	}
	
	/**
	 * The first matching keyword wins, in this order: a class named QuoteOrderPanel upper-cases to
	 * contain both QUOTE and ORDER and yields "Quote". A null object or no match gives null.
	 */
	String getHint(Object o) {
		String	str=null;
		if (o!=null) {  			//-- document type hint derived from the drop target's class name
			String	strUC = o.getClass().getName().toUpperCase();
			if (strUC.contains("PROJECT") || strUC.contains("QUOTE")) 
				str = "Quote";
			else if (strUC.contains("ORDER"))
				str = "Order";
			else if (strUC.contains("INVOICE"))
				str = "Invoice";
			else if (strUC.contains("PAYMENT"))
				str = "Payment";
		}
		return str;
	}
	
	@Override
	public Object translate(UserContext context,
							Component  pnl,
							Object 	   o) throws Exception {
		
		// If any of these checks fails, the dropped object is returned untouched.
		if (o instanceof File && 
			FolioSession.getInstance().hasAccessAsync(context) && 
			FolioSession.getInstance().hasChatGPTAccess()) {
			
			File	file = (File) o;

			if (isPDFO2O(file.getName()) ||
				isEMailO2O(file.getName()) ||
				isImageO2O(file.getName())) {
				
				context.commit();
				
				boolean	bUseChatGPT = context.getGlobalPreferences(null).get("CHATGPT_DOCUMENTS", false);
				String	strChatGPT = "";
				if (bUseChatGPT) {
					strChatGPT = "Chat GPT may be used for the translation.";
				}
				
				// Images are offered no crop option and are only prompted for when the
				// CHATGPT_DOCUMENTS preference is on; otherwise the answer stays null and the drop
				// is cancelled.
				String	strQuestion=null;
				if (isImageO2O(file.getName())) {
					if (bUseChatGPT) {
						strQuestion = Question.question(pnl, 
								"Use AI to Translate?",
								"Use AI tools to translate data and import into OASIS?\n" + strChatGPT, "Do it!",
								new String[] {"Cancel"});
					}
				} else {
					strQuestion = Question.question(pnl, 
							"Use AI to Translate?",
							"Use AI tools to translate data and import into OASIS?\n" + strChatGPT, "Do it!",
							new String[] {"Crop PDF First", "Cancel"});
				}

				// A null answer (dialog dismissed, or an image without the preference) cancels the
				// translation.
				if (strQuestion==null) {
					file = null;
				} else {
					switch (strQuestion) {
					case "Crop PDF First":
						// An empty or null crop result cancels; exactly one region replaces the
						// file sent; more than one is refused and cancels too.
						List<File> al = SelectRegionForImage_dialog.activate(pnl, file);
						if (al==null || al.isEmpty())
							file = null;
						else if (al.size()==1)
							file = al.get(0);
						else {
							Message.msg(pnl, "Only one selection allowed.", "Currently, only one selection are is allowed per request.");
							file = null;
						}
						break;
					case "Do it!":
						break;  //do it, run with original
					case "Cancel":
					default:
						file = null;
						break;
					}
				}

				if (file!=null) {
					OASISFrame	of = null;
					if (Frame.getAFrame() instanceof OASISFrame)
						of = (OASISFrame) Frame.getAFrame();
					String	strSessionID = FolioSession.getInstance().getSessionID(context);
					// A request id of zero or below skips polling, so the original object is
					// returned.
					int nRequest = sendRequest(context, strSessionID, pnl, file);
					context.commit();
					boolean		bRun = true;
					// poll the server until the translated document arrives or the request ends
					while (bRun && nRequest>0) {
						if (of!=null) {
							of.getBackgroundMonitor().setNotification("Translating document ... waiting on OASIS/PAT server ...");
						}
						// The wait comes before each poll, including the first, so a result is
						// never read sooner than five seconds after submission.
						Thread.sleep(5000);
						JObject jo = getResult(context, strSessionID, nRequest);
						// Polling stops on a null reply, on a decoded result, on a missing
						// message, or on any message other than the two in-progress texts. Those
						// two keep it looping with no limit on the number of polls.
						if (jo==null)
							bRun = false;
						else if (jo.getStringForKey("O2O64")!=null) {
							byte[] bytes = Base64.getDecoder().decode(jo.getStringForKey("O2O64"));
							String strXML = new String(bytes, StandardCharsets.UTF_8);
							IDocumentFactory	fact = Routines.getDocumentFactory();
							// The only place the returned object is replaced.
							o = fact.createDocumentFromXML(strXML);
							bRun = false;
						} else {
							String	strMessage = jo.getStringForKey("Message");
							if (strMessage==null)
								bRun = false;
							else if (!strMessage.equals("Request is in queue to run") &&
									 !strMessage.equals("Request is processing now!"))
								bRun = false;
						}
					}
					// Clears the waiting notice once polling has ended, whatever the outcome.
					if (of!=null)
						of.getBackgroundMonitor().setNotification(null);
				}
			}
		}
		
		return o;
	}

	int sendRequest(UserContext context,
					String strSessionID,
					Object pnl,
					File file) throws Exception {

		JSONPost	p;
		JObject		jo, joResult;
		
		// Submission and polling share this endpoint; a submission carries PDF64, a poll carries
		// RequestID.
		p = new JSONPost(getBaseURL() + "/API?ajax=PAT_O2O2");
		jo = newRequestObject(context, strSessionID);
		// The hint comes from the class name of the drop panel, not of the file.
		jo.set("Hint", getHint(pnl));
		// Overwrites the DBID that newRequestObject took from the context.
		jo.set("DBID", DBLogin.getDBID());
		jo.set("FileName", file.getName());
		Debug.getInstance().log("Sending to PAT - less document: " + file.getName());
		byte[] bytes = RWFile.readBytes(file);
		String strPDF64 = Base64.getEncoder().encodeToString(bytes);
		jo.set("PDF64", strPDF64);
		joResult = p.post(jo);
		Debug.getInstance().log("Received from PAT: " + joResult.getJSON());
		return joResult.getIntegerForKey("RequestID");

	}

	/**
	 * Builds the fields common to submission and polling, including the model and key read from
	 * global preferences.
	 */
	JObject newRequestObject(UserContext context, String strSessionID) throws Exception {
		JObject jo = new JObject();
		jo.set("IsDistributor",   Specialization.getApplication().isDistributor());
		jo.set("IsRepresntative", Specialization.getApplication().isRep());
		jo.set("IsManufacturer",  Specialization.getApplication().isManufacturer());
		jo.set("Release", DBLogin.getRelease());
		jo.set("DBID", context.getDBID());
		jo.set("model", context.getGlobalPreferences(null).get("CHATGPT_MODEL", null));
		jo.set("key",   context.getGlobalPreferences(null).get("CHATGPT_KEY",   null));
		jo.set("UseChatGPT",   context.getGlobalPreferences(null).get("CHATGPT_DOCUMENTS",   false));
		jo.set("SessionID",   strSessionID);
		return jo;
	}
	
	JObject getResult(UserContext context,
					  String strSessionID,
					  int nRequestID) throws Exception {
		
		JSONPost	p;
		JObject		jo, joResult;
		
		p = new JSONPost(getBaseURL() + "/API?ajax=PAT_O2O2");
		jo = newRequestObject(context, strSessionID);
		jo.set("RequestID", nRequestID);
		// As in sendRequest, replaces the context's DBID with the login's.
		jo.set("DBID", DBLogin.getDBID());
		joResult = p.post(jo);
		Debug.getInstance().log("Received from PAT: " + joResult.getJSON());
		return joResult;
	}
	
	boolean isPDFO2O(String strName) {
		return NString.endsWith(strName, ".PDF");
	}
	
	boolean isImageO2O(String strName) {
		return 
			   NString.endsWith(strName, ".jpg") ||
			   NString.endsWith(strName, ".jpeg") ||
			   NString.endsWith(strName, ".png");
	}	
	
	/**
	 * E-mail files are recognised by their .EML or .MSG ending.
	 */
	boolean isEMailO2O(String strName) {
		return NString.endsWith(strName, ".EML") ||
			   NString.endsWith(strName, ".MSG");
	}
}
