// Stand-in for the utility library's JSON array; hands the work to org.json.
package norian.json;

import org.json.JSONArray;

public class JArray {
	final JSONArray json;

	public JArray() { this(new JSONArray()); }

	JArray(JSONArray json) { this.json = json; }

	public void add(Object value) { json.put(JObject.unwrap(value)); }

	public int size() { return json.length(); }

	public JObject getObject(int n) { return new JObject(json.getJSONObject(n)); }

	public String getString(int n) { return json.getString(n); }
}
