// Stand-in for the utility library's web page: jsoup parses the HTML as it is written (no tags added)
// into an IXMLNode tree.
package norian.web.p1;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class Page {
	final IXMLNode root;

	public Page(String strHTML) {
		root = toNode(Jsoup.parse(strHTML, "", Parser.xmlParser()).children().first());
	}

	/** The page's top element (html). */
	public IXMLNode getPageXML() { return root; }

	static IXMLNode toNode(Element el) {
		XMLNode n = new XMLNode(el.tagName());
		n.setNodeValue(el.ownText());
		el.attributes().forEach(a -> n.setAttribute(a.getKey(), a.getValue()));
		for (Element elC : el.children()) n.getChildren().add(toNode(elC));
		return n;
	}
}
