// Stand-in for the utility library's opener: the desktop browser where there is one, else a log line.
package norian.swing;

import java.awt.Component;
import java.awt.Desktop;
import java.net.URI;

import norian.util.Debug;

public class OpenFile {
	static final OpenFile ONE = new OpenFile();

	public static OpenFile getInstance() { return ONE; }

	public void open(Component parent, String strURL) throws Exception {
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			Desktop.getDesktop().browse(new URI(strURL));
		else
			Debug.getInstance().log("Open " + strURL);
	}
}
