// Stand-in for the host's web BOM editor: applies "UpdateCell" edits (signature Q<lineUID>_<field>) to
// the quote named by DBID and QuoteID, and answers the quote's lines.
package ingen.oasis.projects.awi.editor.bom.api;

import ingen.oasis.interapp.api.APIContext;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;

public class ActionState {
	final JObject response;
	final JObject request;
	final CHSC_QUOTE quote;

	public ActionState(APIContext ctx, JObject response, JObject request) {
		this.response = response;
		this.request = request;
		quote = (CHSC_QUOTE) DBObject.find("quote/" + request.getStringForKey("DBID") + "/" + request.getStringForKey("QuoteID"));
	}

	public void applyLineUpdates(boolean bSave) throws Exception {
		JArray ja = request.getArrayForKey("UpdateCell");
		for (int n = 0; n < ja.size(); n++) {
			String strSignature = ja.getObject(n).getStringForKey("Signature");
			String strValue = ja.getObject(n).getStringForKey("Value");
			int nSep = strSignature.indexOf('_');
			CHSC_QUOTELINE line = quote.getLineByUID(Integer.parseInt(strSignature.substring(1, nSep)));
			switch (strSignature.substring(nSep + 1)) {
			case "Manufacturer": line.setManufacturerID(strValue); break;
			case "Catalog": line.setPartNumber(strValue); break;
			default: throw new Exception("Unknown cell " + strSignature);
			}
		}
		if (bSave) quote.save(null);
	}

	public void getLines(boolean bAll) {
		JArray ja = new JArray();
		for (CHSC_QUOTELINE line : quote.getLines()) {
			JObject jo = new JObject();
			jo.set("LineUID", line.getLineUID());
			jo.set("Manufacturer", line.getManufacturerID());
			jo.set("Catalog", line.getPartNumber());
			ja.add(jo);
		}
		response.set("Lines", ja);
	}
}
