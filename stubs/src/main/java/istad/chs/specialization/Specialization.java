// Stand-in for the host's application kind: the stand-in host runs as a distributor.
package istad.chs.specialization;

public class Specialization {
	static final Specialization ONE = new Specialization();

	public static Specialization getApplication() { return ONE; }

	public boolean isDistributor() { return true; }

	public boolean isRep() { return false; }

	public boolean isManufacturer() { return false; }
}
