// Stand-in for the host's database object: save() keeps the object in an in-memory store under its URI.
package istad.sql;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DBObject {
	static final Map<String, DBObject> STORE = new LinkedHashMap<>();

	/** The key this object is kept under, e.g. "quote/OASIS1/Q100". */
	public abstract String getURI();

	public void save(DBConnection connection) {
		synchronized (STORE) { STORE.put(getURI(), this); }
	}

	public static DBObject find(String strURI) {
		synchronized (STORE) { return STORE.get(strURI); }
	}

	public static <T> List<T> findAll(Class<T> type) {
		List<T> al = new ArrayList<>();
		synchronized (STORE) {
			for (DBObject dbo : STORE.values())
				if (type.isInstance(dbo)) al.add(type.cast(dbo));
		}
		return al;
	}
}
