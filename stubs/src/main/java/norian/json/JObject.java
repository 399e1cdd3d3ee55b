// Stand-in for the utility library's JSON object; hands the work to org.json.
package norian.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JObject {
	final JSONObject json;

	public JObject() { this(new JSONObject()); }

	public JObject(String strJSON) { this(new JSONObject(strJSON)); }

	JObject(JSONObject json) { this.json = json; }

	/** A null value is kept as JSON null; JObject and JArray values are kept live, not copied. */
	public void set(String key, Object value) {
		json.put(key, unwrap(value));
	}

	static Object unwrap(Object value) {
		if (value == null) return JSONObject.NULL;
		if (value instanceof JObject) return ((JObject) value).json;
		if (value instanceof JArray) return ((JArray) value).json;
		return value;
	}

	public String getStringForKey(String key) { return getStringForKey(key, null); }

	public String getStringForKey(String key, String strDefault) {
		Object value = json.opt(key);
		return value == null || value == JSONObject.NULL ? strDefault : value.toString();
	}

	public int getIntegerForKey(String key) { return json.optInt(key); }

	public boolean getBooleanForKey(String key) { return json.optBoolean(key); }

	public JObject getObjectForKey(String key) {
		JSONObject value = json.optJSONObject(key);
		return value == null ? null : new JObject(value);
	}

	public JArray getArrayForKey(String key) {
		JSONArray value = json.optJSONArray(key);
		return value == null ? null : new JArray(value);
	}

	public String getJSON() { return json.toString(); }

	@Override
	public String toString() { return getJSON(); }
}
