// Stand-in for the host's database login: the release and O4 flag come from the system properties
// oasis.release and oasis.o4.
package istad.chs;

public class DBLogin {
	public static String getRelease() { return System.getProperty("oasis.release", "W1200"); }

	public static String getDBID() { return "OASIS1"; }

	public static boolean isO4() { return Boolean.getBoolean("oasis.o4"); }
}
