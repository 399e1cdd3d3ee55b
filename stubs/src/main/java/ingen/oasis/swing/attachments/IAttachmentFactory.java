// Stand-in for the host's attachment owner.
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

public interface IAttachmentFactory {
	IAttachment newAttachment(UserContext context) throws Exception;
}
