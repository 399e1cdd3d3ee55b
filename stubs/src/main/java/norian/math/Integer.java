// Stand-in for the utility library's number parsing.
package norian.math;

public class Integer {
	/** The whole number in str, or -1 when it is not one. */
	public static int parse(String str) {
		try {
			return java.lang.Integer.parseInt(str.trim());
		} catch (RuntimeException ex) {
			return -1;
		}
	}
}
