// Stand-in for the host's window helpers.
package istad.swing;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class GUI {
	/** The dialog cmp is or sits in, or null. */
	public static JDialog locateJDialog(Component cmp) {
		return cmp instanceof JDialog ? (JDialog) cmp : (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, cmp);
	}

	/** The frame cmp is or sits in, or null. */
	public static JFrame locateJFrame(Component cmp) {
		return cmp instanceof JFrame ? (JFrame) cmp : (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, cmp);
	}

	/** ESC clicks the button. */
	public static void addESCListener(JDialog dlg, AbstractButton button) {
		dlg.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "esc");
		dlg.getRootPane().getActionMap().put("esc", new AbstractAction() {
			public void actionPerformed(ActionEvent e) { button.doClick(); }
		});
	}

	public static void centerWindowOnWindow(Window window, Component cmp) { window.setLocationRelativeTo(cmp); }
}
