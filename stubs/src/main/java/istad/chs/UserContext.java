// Stand-in for the host's user context: the signed-in user over the in-memory store. A closed context
// can still be cloned.
package istad.chs;

import istad.sql.DBConnection;

public class UserContext implements AutoCloseable {
	static final GlobalPreferences PREFERENCES = new GlobalPreferences();

	final String strFullName;
	final DBConnection connection = new DBConnection();

	public UserContext(String strFullName) { this.strFullName = strFullName; }

	public UserContext cloneNewConnection() { return new UserContext(strFullName); }

	public UserContext startTransaction() { return cloneNewConnection(); }

	public void commit() {}

	@Override
	public void close() {}

	public DBConnection getAnyConnection() { return connection; }

	public String getDBID() { return DBLogin.getDBID(); }

	public String getFullName() { return strFullName; }

	/** One in-memory set of preferences, shared by all contexts. */
	public GlobalPreferences getGlobalPreferences(DBConnection connection) { return PREFERENCES; }
}
