// Stand-in for the host's HTML text pane.
package istad.swing;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class PrintableTextPane extends JTextPane {
	/** Shows the HTML; safe to call from any thread. */
	public void setHTML(String strHTML) {
		SwingUtilities.invokeLater(() -> {
			setContentType("text/html");
			setText(strHTML);
		});
	}
}
