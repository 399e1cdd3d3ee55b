// Stand-in for the host's main frame.
package ingen.oasis.main;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class OASISFrame extends JFrame {
	final BackgroundMonitor monitor = new BackgroundMonitor();

	public OASISFrame() {
		super("OASIS");
		add(monitor, BorderLayout.SOUTH);
	}

	public BackgroundMonitor getBackgroundMonitor() { return monitor; }
}
