package es.garvodex.lemur.principal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	// Lee la respuesta JSON de una URL (GET)
	public JSONObject getJSONFromUrl(String url) {
		return makeHttpRequest(url, "GET", null);
	}

	// Envia los parametros por GET o POST y devuelve la respuesta JSON
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			String body = "";
			if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (NameValuePair param : params) {
					sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getName(), "UTF-8"))
							.append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
				body = sb.toString();
			}
			if (method.equals("GET") && !body.isEmpty()) {
				url += (url.contains("?") ? "&" : "?") + body;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			if (method.equals("POST")) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			is.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			Log.e("JSON Parser", "Error leyendo " + url, e);
			return null;
		}
	}
}
