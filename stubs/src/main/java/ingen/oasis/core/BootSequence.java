// Stand-in for the host's boot sequence: boots IBoot classes by name.
package ingen.oasis.core;

public class BootSequence {
	public void boot(String strClassName) throws Exception {
		IBoot boot = (IBoot) Class.forName(strClassName).getDeclaredConstructor().newInstance();
		boot.registerFeatures(this);
	}
}
