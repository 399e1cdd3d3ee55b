// Stand-in for the host's quote record.
package istad.chs.data;

import istad.sql.DBObject;

public class _CHSC_QUOTE extends DBObject {
	final String strDBID;
	final String strQuoteID;
	String strQuoteNotes;
	String strVerticalMarket;
	String strLocation;
	String strLocationState;

	public _CHSC_QUOTE(String strDBID, String strQuoteID, String strQuoteNotes, String strVerticalMarket, String strLocation, String strLocationState) {
		this.strDBID = strDBID;
		this.strQuoteID = strQuoteID;
		this.strQuoteNotes = strQuoteNotes;
		this.strVerticalMarket = strVerticalMarket;
		this.strLocation = strLocation;
		this.strLocationState = strLocationState;
	}

	@Override
	public String getURI() { return "quote/" + strDBID + "/" + strQuoteID; }

	public String getDBID() { return strDBID; }

	public String getQuoteID() { return strQuoteID; }

	public String getQuoteNotes() { return strQuoteNotes; }

	public void setQuoteNotes(String strQuoteNotes) { this.strQuoteNotes = strQuoteNotes; }

	public String getVerticalMarket() { return strVerticalMarket; }

	public String getLocation() { return strLocation; }

	public String getLocationState() { return strLocationState; }
}
