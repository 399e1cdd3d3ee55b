// Stand-in for the utility library's debug log: writes to standard error.
package norian.util;

public class Debug {
	static final Debug ONE = new Debug();

	public static Debug getInstance() { return ONE; }

	public void log(Object o) {
		if (o instanceof Throwable)
			((Throwable) o).printStackTrace();
		else
			System.err.println(o);
	}
}
