// Stand-in for the utility library's file reader.
package norian.io;

import java.io.File;
import java.nio.file.Files;

public class RWFile {
	public static byte[] readBytes(File file) throws Exception { return Files.readAllBytes(file.toPath()); }
}
