// Stand-in for the utility library's null-safe string helpers.
package norian.util;

public class NString {
	public static boolean isBlank(String str) { return str == null || str.trim().isEmpty(); }

	public static boolean equals(String a, String b) { return a == null ? b == null : a.equals(b); }

	/** Ignores case, so ".PDF" matches "report.pdf". */
	public static boolean endsWith(String str, String strEnd) {
		return str != null && str.toLowerCase().endsWith(strEnd.toLowerCase());
	}

	public static String removeChar(String str, char c) {
		return str == null ? null : str.replace(String.valueOf(c), "");
	}

	/** Splits on every c, keeping empty pieces: "use:A:B" gives [use, A, B]. */
	public static String[] splitBy(String str, char c) {
		return str == null ? new String[0] : str.split(java.util.regex.Pattern.quote(String.valueOf(c)), -1);
	}

	/** Replaces every literal occurrence; a null replacement counts as empty. */
	public static String replaceAll(String str, String strFind, String strReplace) {
		return str == null ? null : str.replace(strFind, strReplace == null ? "" : strReplace);
	}
}
