// Stand-in for the host's attachment record, kept in the in-memory store under its owner's URI.
package ingen.oasis.swing.attachments;

import istad.sql.DBObject;

public class Attachment extends DBObject implements IAttachment {
	final String strURI;
	String strDescription;
	byte[] bytes;
	String strNote;

	public Attachment(String strURI) { this.strURI = strURI; }

	@Override
	public String getURI() { return strURI; }

	public void setDescription(String strDescription) { this.strDescription = strDescription; }
	public String getDescription() { return strDescription; }
	public void setAttachment(byte[] bytes) { this.bytes = bytes; }
	public void setNote(String strNote) { this.strNote = strNote; }
	public String getNote() { return strNote; }
}
