// Stand-in for the host's Software supervisor screen.
package ingen.oasis.supervisor.software;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class Software extends JPanel {
	public Software() { add(new JLabel("Software settings")); }
}
