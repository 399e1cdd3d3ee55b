// Stand-in for the host's manufacturer record; a manufacturer is mapped to Folio when it has an Ingen ID.
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_MANUFACTURERS extends DBObject {
	final String strManufacturerID;
	final String strName;
	final String strIngenID;

	public CHSC_MANUFACTURERS(String strManufacturerID, String strName, String strIngenID) {
		this.strManufacturerID = strManufacturerID;
		this.strName = strName;
		this.strIngenID = strIngenID;
	}

	@Override
	public String getURI() { return "manufacturer/" + strManufacturerID; }

	public String getManufacturerID() { return strManufacturerID; }

	public String getManufacturerName() { return strName; }

	public String getIngenID() { return strIngenID; }
}
