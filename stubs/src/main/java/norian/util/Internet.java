// Stand-in for the utility library's web helpers; hands HTML to jsoup.
package norian.util;

import org.jsoup.Jsoup;

public class Internet {
	/** The text of an HTML page without its tags. */
	public static String killTags(String strHTML) {
		return Jsoup.parse(strHTML).wholeText();
	}
}
