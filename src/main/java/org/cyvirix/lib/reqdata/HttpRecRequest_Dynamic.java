/*
 * Sends the device and app details of a RecRequestItem_Dynamic as twelve form fields in a POST to
 * one of five randomly chosen recommendation URLs, and returns the response body. It follows the
 * same flow as HttpRecRequest: a UTF-8 form body and 5 second connect and read timeouts. It
 * returns the body text only on status 200, and null on any other status or on an encoding,
 * protocol or I/O exception.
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

public class HttpRecRequest_Dynamic{

	public String request(RecRequestItem_Dynamic recItem) {
		String result = null;
		String url = getRequestUrl();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// app_name, language_name and phone_model pass the getter's value directly. The other
		// fields go through String.valueOf, which renders a null object as the text null.
		params.add(new BasicNameValuePair("app_name", recItem.getName()));
		params.add(new BasicNameValuePair("language", String.valueOf(recItem.getLanguage())));
		params.add(new BasicNameValuePair("platform", String.valueOf(recItem.getPlatform())));
		params.add(new BasicNameValuePair("statue", String.valueOf(recItem.getStatue())));

		params.add(new BasicNameValuePair("language_name", recItem.getLanguageName()));
		// Field names differ from getter names here: country_code takes getCountryOSS and
		// sdk_version takes getSerial, so check these pairs when changing what the server
		// receives.
		params.add(new BasicNameValuePair("country_code", String.valueOf(recItem.getCountryOSS())));
		params.add(new BasicNameValuePair("country", String.valueOf(recItem.getCountry())));
		params.add(new BasicNameValuePair("app_version", String.valueOf(recItem.getAppVersion())));
		params.add(new BasicNameValuePair("phone_model", recItem.getPhoneModel()));
		params.add(new BasicNameValuePair("sdk_version", String.valueOf(recItem.getSerial())));
		params.add(new BasicNameValuePair("sys_version", String.valueOf(recItem.getSysVersion())));
		params.add(new BasicNameValuePair("package_name", String.valueOf(recItem.getPackageName())));
		try {
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(httpentity);
			HttpClient httpClient = new DefaultHttpClient();

			HttpParams param = httpClient.getParams();
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(param, timeoutConnection);
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(param, timeoutSocket);

			// Blocks the calling thread until the response arrives or a timeout fires, which is
			// why AsyncHttpRecRequest_Dynamic calls it on a background thread.
			HttpResponse response = httpClient.execute(httpPost);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
			}
			httpClient.getConnectionManager().shutdown();

		} catch (UnsupportedEncodingException e) {
		} catch (ClientProtocolException ex) {
		} catch (IOException e) {
		}
		return result;
	}
	/**
	 * The same random choice as in HttpRecRequest, but over the rec_apps path; a draw of 0 selects
	 * the s1 host.
	 */
	public String getRequestUrl() {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add("http://s1.recservice.example/recommend_new_src/public/rec_apps");
		urls.add("http://s2.recservice.example/recommend_new_src/public/rec_apps");
		urls.add("http://s3.recservice.example/recommend_new_src/public/rec_apps");
		urls.add("http://s4.recservice.example/recommend_new_src/public/rec_apps");
		urls.add("http://s5.recservice.example/recommend_new_src/public/rec_apps");
		Random r = new Random();
		int next = r.nextInt(urls.size());
		if (next >= urls.size())
			next = 0;
		return urls.get(next);
	}
}
