// Stand-in for the host's frame lookup: the first showing main frame.
package istad.chs;

import javax.swing.JFrame;

public class Frame {
	public static JFrame getAFrame() {
		for (java.awt.Frame f : java.awt.Frame.getFrames())
			if (f instanceof JFrame && f.isShowing()) return (JFrame) f;
		return null;
	}
}
