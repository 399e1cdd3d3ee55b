// Stand-in for the host's quote line record.
package istad.chs.data;

import istad.sql.DBObject;

public class _CHSC_QUOTELINE extends DBObject {
	final String strDBID;
	final String strQuoteID;
	final int nLineUID;
	String strManufacturerID;
	String strPartNumber;
	final String strSpecdManufacturerID;
	final String strSpecdPartNumber;

	public _CHSC_QUOTELINE(String strDBID, String strQuoteID, int nLineUID, String strManufacturerID, String strPartNumber,
			String strSpecdManufacturerID, String strSpecdPartNumber) {
		this.strDBID = strDBID;
		this.strQuoteID = strQuoteID;
		this.nLineUID = nLineUID;
		this.strManufacturerID = strManufacturerID;
		this.strPartNumber = strPartNumber;
		this.strSpecdManufacturerID = strSpecdManufacturerID;
		this.strSpecdPartNumber = strSpecdPartNumber;
	}

	@Override
	public String getURI() { return "quote/" + strDBID + "/" + strQuoteID + "/line/" + nLineUID; }

	public String getDBID() { return strDBID; }

	public String getQuoteID() { return strQuoteID; }

	public int getLineUID() { return nLineUID; }

	public String getManufacturerID() { return strManufacturerID; }

	public void setManufacturerID(String strManufacturerID) { this.strManufacturerID = strManufacturerID; }

	public String getPartNumber() { return strPartNumber; }

	public void setPartNumber(String strPartNumber) { this.strPartNumber = strPartNumber; }

	public String getSpecdManufacturerID() { return strSpecdManufacturerID; }

	public String getSpecdPartNumber() { return strSpecdPartNumber; }
}
