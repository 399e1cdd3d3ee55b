// Stand-in for the host's attachment flags; the in-memory attachment keeps no flags.
package ingen.oasis.core.attachments;

import ingen.oasis.swing.attachments.IAttachment;

public class AttachmentAttributes {
	final IAttachment att;

	public AttachmentAttributes(IAttachment att) { this.att = att; }

	public void updateFlags() {}
}
