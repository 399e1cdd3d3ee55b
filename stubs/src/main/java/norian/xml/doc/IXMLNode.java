// Stand-in for the utility library's XML node: a node keeps its own text apart from its child elements.
package norian.xml.doc;

import java.util.List;
import java.util.Map;

public interface IXMLNode {
	String getNodeName();
	void setNodeName(String strName);
	/** The node's own text, without the text of its children. */
	String getNodeValue();
	void setNodeValue(String strValue);
	List<IXMLNode> getChildren();
	Map<String, String> getAttributes();
	void setAttribute(String strName, String strValue);
	void removeAttribute(String strName);
	/** Appends a new, unnamed child and answers it. */
	IXMLNode addNew();
	/** The first descendant along the child names in strPath ("head", "body/table"), or null. */
	IXMLNode getNodeAtPath(String strPath);
}
