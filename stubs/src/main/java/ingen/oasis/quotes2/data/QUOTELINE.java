// Stand-in for the host's editor quote line, which knows its quote.
package ingen.oasis.quotes2.data;

import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTELINE;

public class QUOTELINE extends CHSC_QUOTELINE {
	final CHSC_QUOTE quote;

	public QUOTELINE(CHSC_QUOTE quote, int nLineUID, String strManufacturerID, String strPartNumber,
			String strSpecdManufacturerID, String strSpecdPartNumber) {
		super(quote.getDBID(), quote.getQuoteID(), nLineUID, strManufacturerID, strPartNumber, strSpecdManufacturerID, strSpecdPartNumber);
		this.quote = quote;
	}

	public CHSC_QUOTE getQuote() { return quote; }
}
