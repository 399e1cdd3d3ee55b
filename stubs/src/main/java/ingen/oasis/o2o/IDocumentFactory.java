// Stand-in for the host's document factory.
package ingen.oasis.o2o;

import org.w3c.dom.Document;

public interface IDocumentFactory {
	Document createDocumentFromXML(String strXML) throws Exception;
}
