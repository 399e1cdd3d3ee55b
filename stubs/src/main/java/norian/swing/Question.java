// Stand-in for the utility library's question box: answers the chosen label, or null when closed.
package norian.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Question {
	public static String question(Component parent, String strTitle, String strText, String strDefault, String[] astrOthers) {
		String[] astr = new String[astrOthers.length + 1];
		astr[0] = strDefault;
		System.arraycopy(astrOthers, 0, astr, 1, astrOthers.length);
		int n = JOptionPane.showOptionDialog(parent, strText, strTitle, JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, astr, strDefault);
		return n < 0 ? null : astr[n];
	}
}
