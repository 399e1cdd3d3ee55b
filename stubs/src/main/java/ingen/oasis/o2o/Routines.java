// Stand-in for the host's document routines: the document factory parses XML with the JDK.
package ingen.oasis.o2o;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class Routines {
	public static IDocumentFactory getDocumentFactory() {
		return strXML -> DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(strXML)));
	}
}
