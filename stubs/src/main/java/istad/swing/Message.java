// Stand-in for the host's error message box.
package istad.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Message {
	public static void msg(Component parent, String strTitle, Exception ex) {
		JOptionPane.showMessageDialog(parent, String.valueOf(ex), strTitle, JOptionPane.ERROR_MESSAGE);
	}
}
