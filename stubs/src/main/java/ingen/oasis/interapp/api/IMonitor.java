// Stand-in for the host's progress monitor of an API call.
package ingen.oasis.interapp.api;

public interface IMonitor {
}
