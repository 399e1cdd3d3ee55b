// Stand-in for the host's Folio brand matcher: matches a mapped manufacturer by Ingen code or name.
package ingen.oasis.interapp.folio;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import norian.util.NString;

public class FolioBrands {
	static final FolioBrands ONE = new FolioBrands();

	public static FolioBrands getInstance() { return ONE; }

	/** The brand of the mapped manufacturer whose Ingen code or name is strValue, or null. */
	public FolioBrand guessBrand(UserContext context, String strHint, String strValue) {
		CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByIngenCode(context, strValue, true);
		if (mfg == null)
			mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturerByName(context, strValue);
		return mfg == null || NString.isBlank(mfg.getIngenID()) ? null : new FolioBrand(mfg.getIngenID());
	}
}
