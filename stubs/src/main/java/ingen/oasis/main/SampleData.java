// Sample data for the stand-in hosts: a project phase with its square footage, a quote with notes,
// vertical market and location, two lines, and mapped and unmapped manufacturers.
package ingen.oasis.main;

import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.DBLogin;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

public class SampleData {
	/** Puts fresh sample data in the store and answers the quote ("quote/OASIS1/Q100"). */
	public static CHSC_QUOTE load() {
		String strDBID = DBLogin.getDBID();
		new CHSC_MANUFACTURERS("M1", "Northwind Lighting", "NWL").save(null);
		new CHSC_MANUFACTURERS("M2", "Brightway Fixtures", "BWF").save(null);
		new CHSC_MANUFACTURERS("M3", "Corner Supply", null).save(null);
		new CHSC_PROJECTBIDPACKAGE(strDBID, "P100", "1", 42000).save(null);
		CHSC_QUOTE quote = new CHSC_QUOTE(strDBID, "Q100", "P100", "1",
				"customer needs the fixtures on site by march.  pricing holds 30 days", "Healthcare", "Austin", "TX");
		quote.addLine(new QUOTELINE(quote, 1, "M1", "NW-100", "Brightway Fixtures", "BW-200"));
		quote.addLine(new QUOTELINE(quote, 2, "M3", "CS-7", "Northwind Lighting", "NW-300"));
		quote.save(null);
		return quote;
	}
}
