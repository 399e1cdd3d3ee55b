// Stand-in for the host's attachment flags; the in-memory attachment keeps no flags.
package ingen.oasis.core.attachments;

import ingen.oasis.swing.attachments.IAttachment;

public class AttachmentAttributes {
	public AttachmentAttributes(IAttachment att) {}

	public void updateFlags() {}
}
