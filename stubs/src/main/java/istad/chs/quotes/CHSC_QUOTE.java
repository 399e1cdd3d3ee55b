// Stand-in for the host's quote: holds its lines, knows its project phase, and keeps attachments.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.Attachment;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.List;

public class CHSC_QUOTE extends _CHSC_QUOTE implements IAttachmentFactory {
	final String strParentID;
	final String strParentSubID;
	final List<CHSC_QUOTELINE> alLines = new ArrayList<>();

	public CHSC_QUOTE(String strDBID, String strQuoteID, String strParentID, String strParentSubID,
			String strQuoteNotes, String strVerticalMarket, String strLocation, String strLocationState) {
		super(strDBID, strQuoteID, strQuoteNotes, strVerticalMarket, strLocation, strLocationState);
		this.strParentID = strParentID;
		this.strParentSubID = strParentSubID;
	}

	public String getParentDBID() { return getDBID(); }

	public String getParentID() { return strParentID; }

	public String getParentSubID() { return strParentSubID; }

	public void addLine(CHSC_QUOTELINE line) { alLines.add(line); }

	public List<CHSC_QUOTELINE> getLines() { return alLines; }

	public CHSC_QUOTELINE getLineByUID(int nLineUID) {
		for (CHSC_QUOTELINE line : alLines)
			if (line.getLineUID() == nLineUID) return line;
		return null;
	}

	@Override
	public IAttachment newAttachment(UserContext context) {
		return new Attachment(getURI() + "/attachment/" + (getAttachments().size() + 1));
	}

	/** The attachments saved with this quote. */
	public List<Attachment> getAttachments() {
		List<Attachment> al = new ArrayList<>();
		for (Attachment att : DBObject.findAll(Attachment.class))
			if (att.getURI().startsWith(getURI() + "/attachment/")) al.add(att);
		return al;
	}
}
