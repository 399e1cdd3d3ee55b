// Stand-in for the host's background monitor: a status line.
package ingen.oasis.main;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class BackgroundMonitor extends JLabel {
	public BackgroundMonitor() { super(" "); }

	/** Null clears the line. */
	public void setNotification(String strText) {
		SwingUtilities.invokeLater(() -> setText(strText == null ? " " : strText));
	}
}
