// Stand-in for the host's manufacturer lookups over the in-memory store.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

public class CHSC_MANUFACTURERS_Factory {
	static final CHSC_MANUFACTURERS_Factory ONE = new CHSC_MANUFACTURERS_Factory();

	public static CHSC_MANUFACTURERS_Factory getInstance() { return ONE; }

	public CHSC_MANUFACTURERS getManufacturer(UserContext context, String strManufacturerID) {
		return (CHSC_MANUFACTURERS) DBObject.find("manufacturer/" + strManufacturerID);
	}

	/** All manufacturers, or only those mapped to Folio. */
	public List<CHSC_MANUFACTURERS> getManufacturers(UserContext context, boolean bMappedOnly) {
		List<CHSC_MANUFACTURERS> al = new ArrayList<>();
		for (CHSC_MANUFACTURERS mfg : DBObject.findAll(CHSC_MANUFACTURERS.class))
			if (!bMappedOnly || !NString.isBlank(mfg.getIngenID())) al.add(mfg);
		return al;
	}

	public CHSC_MANUFACTURERS getManufacturerByIngenCode(UserContext context, String strIngenCode, boolean bMappedOnly) {
		for (CHSC_MANUFACTURERS mfg : getManufacturers(context, bMappedOnly))
			if (NString.equals(mfg.getIngenID(), strIngenCode)) return mfg;
		return null;
	}

	public CHSC_MANUFACTURERS getManufacturerByName(UserContext context, String strName) {
		for (CHSC_MANUFACTURERS mfg : getManufacturers(context, false))
			if (mfg.getManufacturerName().equalsIgnoreCase(strName)) return mfg;
		return null;
	}
}
