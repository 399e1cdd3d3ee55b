/*
 * Wraps a JSON chat reply and reads the input text and the output text nested under "Response".
 * The output is parsed on demand into a cached Page, whose XML tree can be searched depth-first
 * for table nodes or written back out as a string.
 */
package ingen.oasis.llm.openai.api;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.web.p1.Page;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;

public class ChatResponse
{
    JObject joResponse;
    Page page;
    List<IXMLNode> alTables = new ArrayList<>();
    
    public ChatResponse(JObject joResponse) throws Exception
    {
        this.joResponse = joResponse;
    }

    public String getTextIn() { return joResponse.getStringForKey("TextIn"); }
    public String getTextOut() { return joResponse.getObjectForKey("Response").getStringForKey("TextOut"); }
    
    public Page getHTMLPage() throws Exception
    { 
        // Parsed only on the first call; later calls reuse the same Page.
        if(page==null) { page = new Page(getTextOut()); }
        return page; 
    }

    void scanForTables() throws Exception
    {
        Page pg = getHTMLPage();
        scanForTables(pg.getPageXML()); //recusive
    }

    void scanForTables(IXMLNode n)
    {
        // A matched table's children are not searched, so tables inside it are not collected
        // separately.
        if(n.getNodeName().equals("table")) { alTables.add(n); }
        else if(n.getChildren()!=null)
        {
            for(IXMLNode nC : n.getChildren()) { scanForTables(nC); } //look for one
        }
    }

    public IXMLNode getFirstTable() throws Exception
    {
        scanForTables();
        // Null means the output held no table element.
        return alTables.isEmpty() ? null : alTables.get(0);
    }

    public String getHTMLFromPage() throws Exception { return DocWriter.getInstance().getString(getHTMLPage().getPageXML()); }
}
