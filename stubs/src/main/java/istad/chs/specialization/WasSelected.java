// Stand-in for the host's selection source.
package istad.chs.specialization;

import istad.sql.DBObject;

public interface WasSelected {
	DBObject[] getSelected();
}
