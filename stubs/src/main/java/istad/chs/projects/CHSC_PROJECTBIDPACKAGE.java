// Stand-in for the host's project phase, looked up in the in-memory store.
package istad.chs.projects;

import istad.chs.data._CHSC_PROJECTBIDPACKAGE;
import istad.sql.DBConnection;
import istad.sql.DBObject;

public class CHSC_PROJECTBIDPACKAGE extends _CHSC_PROJECTBIDPACKAGE {
	public CHSC_PROJECTBIDPACKAGE(String strDBID, String strID, String strSubID, int nSquareFootage) {
		super(strDBID, strID, strSubID, nSquareFootage);
	}

	public static CHSC_PROJECTBIDPACKAGE getProjectBid(DBConnection connection, String strDBID, String strID, String strSubID) {
		return (CHSC_PROJECTBIDPACKAGE) DBObject.find("phase/" + strDBID + "/" + strID + "/" + strSubID);
	}
}
