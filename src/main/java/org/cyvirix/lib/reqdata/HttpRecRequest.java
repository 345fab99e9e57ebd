/*
 * Sends a form-encoded POST to one of five recommendation server URLs chosen at random and returns
 * the response body as text. The form holds the app id, the language and, in test mode, test=yes.
 * Connect and read timeouts are 5 seconds each. Any status other than 200, and any encoding,
 * protocol or I/O exception, gives null.
 */
package org.cyvirix.lib.reqdata;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRecRequest {

	/**
	 * When set, request adds test=yes to the form fields.
	 */
	private boolean isTestMode = false;

	public HttpRecRequest() {
	}

	public void setTestMode(boolean testMode) {
		isTestMode = testMode;
	}

	public String request(RecRequestItem recItem) {
		String result = null;
		String url = getRequestUrl();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appid", recItem.getAppId()));
		params.add(new BasicNameValuePair("lang", recItem.getLanguage()));
		if (isTestMode)
			params.add(new BasicNameValuePair("test", "yes"));
		try {
			// Fields are URL-encoded as UTF-8 in the request body.
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(httpentity);
			HttpClient httpClient = new DefaultHttpClient();

			HttpParams param = httpClient.getParams();
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(param, timeoutSocket);

			HttpResponse response = httpClient.execute(httpPost);
			response.getStatusLine().getStatusCode();

			// Only a 200 response sets the result; other statuses leave it null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
			// Releases the client's connections once the response has been read.
			httpClient.getConnectionManager().shutdown();

		} catch (UnsupportedEncodingException e) {
		} catch (ClientProtocolException ex) {
		} catch (IOException e) {
		}
		return result;
	}
	
	
	/**
	 * Picks one of the five URLs with equal odds; nextInt(5) returns 0 to 4, so a draw of 3
	 * selects the s4 host. A new list and a new Random are made on every call.
	 */
	public String getRequestUrl() {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add("http://s1.recservice.example/recommend/public/rec_app");
		urls.add("http://s2.recservice.example/recommend/public/rec_app");
		urls.add("http://s3.recservice.example/recommend/public/rec_app");
		urls.add("http://s4.recservice.example/recommend/public/rec_app");
		urls.add("http://s5.recservice.example/recommend/public/rec_app");
		Random r = new Random();
		int next = r.nextInt(urls.size());
		if (next >= urls.size())
			next = 0;
		return urls.get(next);
	}

}
