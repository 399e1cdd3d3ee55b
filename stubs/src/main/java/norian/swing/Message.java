// Stand-in for the utility library's message box.
package norian.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Message {
	public static void msg(Component parent, String strTitle, String strText) {
		JOptionPane.showMessageDialog(parent, strText, strTitle, JOptionPane.INFORMATION_MESSAGE);
	}
}
