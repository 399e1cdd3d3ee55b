// Stand-in for the host's boot hook.
package ingen.oasis.core;

public interface IBoot {
	void registerFeatures(BootSequence bs);
}
