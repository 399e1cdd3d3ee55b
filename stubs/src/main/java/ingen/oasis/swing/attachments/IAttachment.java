// Stand-in for the host's attachment.
package ingen.oasis.swing.attachments;

public interface IAttachment {
	void setDescription(String strDescription);
	String getDescription();
	void setAttachment(byte[] bytes);
	void setNote(String strNote);
	String getNote();
}
