// Stand-in for the host's quote line.
package istad.chs.quotes;

import istad.chs.data._CHSC_QUOTELINE;

public class CHSC_QUOTELINE extends _CHSC_QUOTELINE {
	public CHSC_QUOTELINE(String strDBID, String strQuoteID, int nLineUID, String strManufacturerID, String strPartNumber,
			String strSpecdManufacturerID, String strSpecdPartNumber) {
		super(strDBID, strQuoteID, nLineUID, strManufacturerID, strPartNumber, strSpecdManufacturerID, strSpecdPartNumber);
	}
}
