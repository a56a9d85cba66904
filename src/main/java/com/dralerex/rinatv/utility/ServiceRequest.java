package com.dralerex.rinatv.utility;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON request to the server and reads its JSON answer
 */
public class ServiceRequest {

	@SuppressWarnings("deprecation")
	public JSONObject makeLoginRequest(StringEntity se, String url) throws ClientProtocolException, IOException, JSONException {
		DefaultHttpClient client = new DefaultHttpClient();
		// https goes through the platform's SSLSocketFactory: the platform, not the HttpClient jar, supplies that class
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		try {
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/json");
			post.setEntity(se);
			return new JSONObject(EntityUtils.toString(client.execute(post).getEntity(), "UTF-8"));
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
