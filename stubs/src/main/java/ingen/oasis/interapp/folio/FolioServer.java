// Stand-in for the remote Folio server and its language-model service: serves POST
// /OASIS/API?ajax=ChatGPT and, for the document (PAT) server, ajax=PAT_O2O2, with JSON in and out,
// holding requests in memory. Every answer is built from
// the request's own fields. Run: FolioServer [port], default 8080.
package ingen.oasis.interapp.folio;

import com.sun.net.httpserver.HttpServer;

import ingen.oasis.interapp.api.APIContext;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;

public class FolioServer {
	/** One request held until it is answered; polls counts the polls so far. */
	static class Held {
		final JObject request;
		int nPolls;

		Held(JObject request) { this.request = request; }
	}

	final Map<Integer, Held> hmChat = new HashMap<>();
	final Map<Integer, Held> hmPAT = new HashMap<>();

	public static void main(String[] args) throws Exception {
		int nPort = new FolioServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress().getPort();
		System.out.println("Folio stand-in serving http://localhost:" + nPort + "/OASIS/API");
	}

	/** Port 0 takes a free port. */
	public HttpServer start(int nPort) throws IOException {
		return serve(nPort, "/OASIS/API", (strQuery, request) -> {
			String strAjax = new APIContext(null, strQuery).getQueryParam("ajax");
			if ("ChatGPT".equals(strAjax)) return chat(request);
			if ("PAT_O2O2".equals(strAjax)) return pat(request);
			JObject jo = new JObject();
			jo.set("Message", "Unknown ajax " + strAjax);
			return jo;
		});
	}

	public interface JSONHandler {
		JObject handle(String strQuery, JObject request) throws Exception;
	}

	/** Serves POSTs to strPath on this machine's loopback port: the JSON body in, the handler's JSON out. */
	public static HttpServer serve(int nPort, String strPath, JSONHandler handler) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), nPort), 0);
		server.createContext(strPath, ex -> {
			try {
				String strBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				JObject response = handler.handle(ex.getRequestURI().getRawQuery(), NString.isBlank(strBody) ? new JObject() : new JObject(strBody));
				byte[] bytes = response.getJSON().getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json");
				ex.sendResponseHeaders(200, bytes.length);
				ex.getResponseBody().write(bytes);
			} catch (Exception e) {
				Debug.getInstance().log(e);
				ex.sendResponseHeaders(500, -1);
			} finally {
				ex.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	synchronized JObject chat(JObject request) {
		JObject jo = new JObject();
		String strRequest = request.getStringForKey("Request", "");
		if (strRequest.equals("GetResponse")) {
			int nRequestID = request.getIntegerForKey("RequestID");
			Held held = hmChat.get(nRequestID);
			if (held == null)
				jo.set("Message", "There is no request " + nRequestID + ".");
			else if (held.nPolls++ == 0)
				jo.set("Message", "ChatGPT is working on request " + nRequestID + " ...");
			else {
				String[] astr = questionAndAnswer(held.request);
				JObject joResponse = new JObject();
				joResponse.set("TextOut", astr[1]);
				jo.set("Message", "Request " + nRequestID + " is complete.");
				jo.set("TextIn", astr[0]);
				jo.set("Response", joResponse);
			}
		} else if (NString.isBlank(request.getStringForKey("SessionID")) || questionAndAnswer(request) == null) {
			jo.set("RequestID", 0);
			jo.set("Message", "Refused: a session and a known request type are required.");
		} else {
			int nRequestID = hmChat.size() + 1;
			hmChat.put(nRequestID, new Held(request));
			jo.set("RequestID", nRequestID);
			jo.set("Message", "Request " + nRequestID + " accepted.");
		}
		return jo;
	}

	/** A document to translate, or a poll: queued, processing, then the XML document in base64. */
	synchronized JObject pat(JObject request) {
		JObject jo = new JObject();
		if (request.getStringForKey("RequestID") != null) {
			int nRequestID = request.getIntegerForKey("RequestID");
			Held held = hmPAT.get(nRequestID);
			if (held == null)
				jo.set("Message", "There is no request " + nRequestID + ".");
			else if (held.nPolls++ == 0)
				jo.set("Message", "Request is in queue to run");
			else if (held.nPolls == 2)
				jo.set("Message", "Request is processing now!");
			else {
				JObject doc = held.request;
				String strXML = "<O2ODocument><FileName>" + esc(doc.getStringForKey("FileName")) + "</FileName><Size>"
						+ Base64.getDecoder().decode(doc.getStringForKey("PDF64")).length + "</Size><Hint>" + esc(doc.getStringForKey("Hint", ""))
						+ "</Hint><UseChatGPT>" + doc.getBooleanForKey("UseChatGPT") + "</UseChatGPT></O2ODocument>";
				jo.set("O2O64", Base64.getEncoder().encodeToString(strXML.getBytes(StandardCharsets.UTF_8)));
			}
		} else if (NString.isBlank(request.getStringForKey("PDF64")) || NString.isBlank(request.getStringForKey("FileName"))) {
			jo.set("RequestID", 0);
			jo.set("Message", "Refused: PDF64 and FileName are required.");
		} else {
			int nRequestID = hmPAT.size() + 1;
			hmPAT.put(nRequestID, new Held(request));
			jo.set("RequestID", nRequestID);
		}
		return jo;
	}

	/** The question and its answer, or null for an unknown request type. */
	static String[] questionAndAnswer(JObject request) {
		List<String> alBrands = new ArrayList<>();
		JArray ja = request.getArrayForKey("FolioBrands");
		for (int n = 0; ja != null && n < ja.size(); n++) alBrands.add(ja.getString(n));
		switch (request.getStringForKey("Request", "")) {
		case "Crossover": {
			String strBrand = request.getStringForKey("SpecBrandText");
			String strPart = request.getStringForKey("SpecCatalogText");
			StringBuilder sb = new StringBuilder("<tr><th>Manufacturer</th><th>Part</th></tr>");
			for (String strID : alBrands)
				sb.append("<tr><td>").append(esc(strID)).append("</td><td>").append(esc(strID + "-" + strPart)).append("</td></tr>");
			return new String[] { "Crossover " + strBrand + " " + strPart + " to " + String.join(", ", alBrands),
					page("Crossover for " + strBrand + " " + strPart, sb) };
		}
		case "ProductSWOTAnalysis": {
			String strPart = request.getStringForKey("Catalog");
			String strMfg = request.getStringForKey("FolioManufacturerID");
			StringBuilder sb = new StringBuilder("<tr><th>Factor</th><th>" + esc(strPart + " (" + strMfg + ")") + "</th></tr>");
			sb.append(row("Strengths", strPart + " is a current " + strMfg + " catalog part."));
			sb.append(row("Weaknesses", strPart + " may carry a longer lead time than stocked parts."));
			sb.append(row("Opportunities", "Pair " + strPart + " with other " + strMfg + " parts on the quote."));
			sb.append(row("Threats", "Other brands may cross " + strPart + " at a lower price."));
			return new String[] { "SWOT analysis of " + strPart + " by " + strMfg, page("SWOT for " + strPart, sb) };
		}
		case "MarketAnalysis": {
			String strMarket = request.getStringForKey("VerticalMarket");
			String strLocation = request.getStringForKey("Location");
			String strFeet = request.getStringForKey("SquareFootage");
			return new String[] { "Market analysis for " + strMarket + " in " + strLocation + ", " + strFeet + " square feet",
					"Here is a market analysis for " + strMarket + " in " + strLocation + ".\n---\n"
							+ strMarket + " projects in " + strLocation + " of about " + strFeet + " square feet.\n"
							+ "Brands to lead with: " + String.join(", ", alBrands) + ".\n" };
		}
		case "RewriteText": {
			String strText = request.getStringForKey("Text", "");
			return new String[] { "Rewrite the " + request.getStringForKey("UseCase") + ": " + strText,
					"Here are the notes, rewritten:\n---\n" + tidy(strText) + "\n\nRegards,\n[Your Name]\n[Your Company]" };
		}
		default:
			return null;
		}
	}

	/** Escapes text for HTML and XML. */
	static String esc(String str) { return String.valueOf(str).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

	static String row(String strFactor, String strText) { return "<tr><td>" + esc(strFactor) + "</td><td>" + esc(strText) + "</td></tr>"; }

	static String page(String strTitle, StringBuilder sbRows) {
		return "<html><head><title>" + esc(strTitle) + "</title></head><body><p>" + esc(strTitle) + ":</p><table border=\"1\">"
				+ sbRows + "</table></body></html>";
	}

	/** Folds white space and starts each sentence with a capital; the text ends with a stop. */
	static String tidy(String str) {
		StringBuilder sb = new StringBuilder();
		boolean bCapital = true;
		for (char c : str.trim().replaceAll("\\s+", " ").toCharArray()) {
			sb.append(bCapital ? Character.toUpperCase(c) : c);
			if (".!?".indexOf(c) >= 0) bCapital = true;
			else if (c != ' ') bCapital = false;
		}
		if (sb.length() > 0 && ".!?".indexOf(sb.charAt(sb.length() - 1)) < 0) sb.append('.');
		return sb.toString();
	}
}
