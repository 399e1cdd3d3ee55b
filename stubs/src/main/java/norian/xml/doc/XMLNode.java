// Stand-in for the utility library's XML node implementation.
package norian.xml.doc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XMLNode implements IXMLNode {
	String strName;
	String strValue = "";
	final Map<String, String> hmAttributes = new LinkedHashMap<>();
	final List<IXMLNode> alChildren = new ArrayList<>();

	public XMLNode(String strName) { this.strName = strName; }

	public String getNodeName() { return strName; }
	public void setNodeName(String strName) { this.strName = strName; }
	public String getNodeValue() { return strValue; }
	public void setNodeValue(String strValue) { this.strValue = strValue; }
	public List<IXMLNode> getChildren() { return alChildren; }
	public Map<String, String> getAttributes() { return hmAttributes; }
	public void setAttribute(String strName, String strValue) { hmAttributes.put(strName, strValue); }
	public void removeAttribute(String strName) { hmAttributes.remove(strName); }

	public IXMLNode addNew() {
		IXMLNode n = new XMLNode("");
		alChildren.add(n);
		return n;
	}

	public IXMLNode getNodeAtPath(String strPath) {
		IXMLNode n = this;
		for (String strStep : strPath.split("/")) {
			IXMLNode nNext = null;
			for (IXMLNode nC : n.getChildren())
				if (nC.getNodeName().equals(strStep)) { nNext = nC; break; }
			if (nNext == null) return null;
			n = nNext;
		}
		return n;
	}
}
