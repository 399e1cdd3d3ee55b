// Stand-in for the utility library's HTTP session: a JSON POST on the JDK's HTTP client.
package norian.net;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import norian.json.JObject;

public class HTTPSession {
	static final HttpClient CLIENT = HttpClient.newHttpClient();

	final String strURL;
	int nTimeout = 30000;

	public HTTPSession(String strURL) { this.strURL = strURL; }

	public void setTimeout(int nMillis) { nTimeout = nMillis; }

	public JObject postWithJsonConentType(JObject jo) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(strURL))
				.timeout(Duration.ofMillis(nTimeout))
				.header("Content-Type", "application/json")
				.POST(HttpRequest.BodyPublishers.ofString(jo.getJSON()))
				.build();
		HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
		if (response.statusCode() != 200)
			throw new Exception("HTTP " + response.statusCode() + " from " + strURL);
		return new JObject(response.body());
	}
}
