// Stand-in for the host's URI lookup over the in-memory store.
package ingen.oasis.interapp.objects;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class URIToObject {
	final String strURI;

	public URIToObject(String strURI) { this.strURI = strURI; }

	public DBObject getFirstTransactionDBO(UserContext context) { return DBObject.find(strURI); }
}
