// Stand-in for the host's Folio brand.
package ingen.oasis.interapp.folio;

public class FolioBrand {
	final String strFolioManufacturerID;

	public FolioBrand(String strFolioManufacturerID) { this.strFolioManufacturerID = strFolioManufacturerID; }

	public String getFolioManufacturerID() { return strFolioManufacturerID; }
}
