// Stand-in for the utility library's XML writer; jsoup writes the markup.
package norian.xml.doc;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DocWriter {
	static final DocWriter ONE = new DocWriter();

	public static DocWriter getInstance() { return ONE; }

	/** The node and its children as markup: a node's own text comes before its children. */
	public String getString(IXMLNode node) {
		Document doc = new Document("");
		doc.outputSettings().prettyPrint(false);
		doc.appendChild(toElement(node));
		return doc.html();
	}

	Element toElement(IXMLNode node) {
		Element el = new Element(node.getNodeName());
		node.getAttributes().forEach(el::attr);
		if (node.getNodeValue() != null) el.appendText(node.getNodeValue());
		for (IXMLNode nC : node.getChildren()) el.appendChild(toElement(nC));
		return el;
	}
}
