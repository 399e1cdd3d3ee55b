// Stand-in for the utility library's PDF region picker, which needs a PDF renderer: the whole file is
// the one region.
package norian.pdf.editor;

import java.awt.Component;
import java.io.File;
import java.util.List;

public class SelectRegionForImage_dialog {
	public static List<File> activate(Component parent, File file) {
		return List.of(file);
	}
}
