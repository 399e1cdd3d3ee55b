// Stand-in for the host's project phase (bid package) record.
package istad.chs.data;

import istad.sql.DBObject;

public class _CHSC_PROJECTBIDPACKAGE extends DBObject {
	final String strDBID;
	final String strID;
	final String strSubID;
	final int nSquareFootage;

	public _CHSC_PROJECTBIDPACKAGE(String strDBID, String strID, String strSubID, int nSquareFootage) {
		this.strDBID = strDBID;
		this.strID = strID;
		this.strSubID = strSubID;
		this.nSquareFootage = nSquareFootage;
	}

	@Override
	public String getURI() { return "phase/" + strDBID + "/" + strID + "/" + strSubID; }

	public int getSquareFootage() { return nSquareFootage; }
}
