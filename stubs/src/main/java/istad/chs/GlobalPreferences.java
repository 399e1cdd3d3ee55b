// Stand-in for the host's global preferences: an in-memory map.
package istad.chs;

import java.util.HashMap;
import java.util.Map;

public class GlobalPreferences {
	final Map<String, String> hm = new HashMap<>();

	public synchronized String get(String strKey, String strDefault) {
		String str = hm.get(strKey);
		return str == null ? strDefault : str;
	}

	public boolean get(String strKey, boolean bDefault) {
		String str = get(strKey, (String) null);
		return str == null ? bDefault : Boolean.parseBoolean(str);
	}

	public synchronized void set(String strKey, String strValue) { hm.put(strKey, strValue); }

	public void set(String strKey, boolean bValue) { set(strKey, String.valueOf(bValue)); }
}
