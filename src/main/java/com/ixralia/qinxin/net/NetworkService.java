/*
 * Runs HTTP requests for the app. get and post encode the params, and request starts a new thread
 * per call. send does the blocking HttpURLConnection work on that thread, and deliver posts either
 * the body or the failure to the parser on the main looper. All callers share one static instance.
 * httpClient is kept as a field for others to use; the methods shown here don't touch it.
 */
package com.ixralia.qinxin.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Sends the app's requests on a background thread with HttpURLConnection, and hands the body (or
 * the failure) to the IJsonParser on the main thread.
 */
public class NetworkService {
	private static final NetworkService networkService = new NetworkService();

	/** The uploads' client; they shut its connection manager down, so each caller gets a new one. */
	public DefaultHttpClient httpClient;

	public static NetworkService getNetworkService() {
		// The same instance is always returned; only its httpClient field is replaced, so an
		// earlier caller who kept the old client keeps its own.
		networkService.httpClient = new DefaultHttpClient();
		return networkService;
	}

	/** The params go as a UTF-8 query string appended to url. */
	public void get(String url, Map<String, String> params, IJsonParser parser) {
		String query = encode(params);
		// "&" joins when the url already has a query, so "a?x=1" with "b=2" becomes "a?x=1&b=2".
		// With no params the url is unchanged.
		request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, parser);
	}

	/** The params go as a form body. */
	public void post(String url, Map<String, String> params, IJsonParser parser) {
		request(url, encode(params), parser);
	}

	private void request(final String url, final String form, final IJsonParser parser) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// One thread is created per request, and the parser gets exactly one call:
					// parse or onError.
					final String body = send(url, form);
					deliver(new Runnable() {
						@Override
						public void run() {
							parser.parse(body);
						}
					});
				} catch (final HttpStatusException e) {
					deliver(new Runnable() {
						@Override
						public void run() {
							parser.onError(2, e.getMessage());
						}
					});
				} catch (final IOException e) {
					deliver(new Runnable() {
						@Override
						public void run() {
							parser.onError(1, e.toString());
						}
					});
				}
			}
		}).start();
	}

	private static void deliver(Runnable runnable) {
		// The callback runs on the main thread after whatever work that thread is doing now, so
		// parsers can touch views.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static String send(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(escape(url)).openConnection();
		try {
			// Connect gives up after 15 s and reads after 30 s. A SocketTimeoutException is an
			// IOException and becomes type 1.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			// A null form means GET. post always passes a string, so post with null params still
			// sends a POST with an empty body.
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			// code / 100 accepts only 200 to 299; for example, 304 gives 3 and fails.
			if (code / 100 != 2) {
				throw new HttpStatusException("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The bytes are collected first and decoded once, so a multi-byte UTF-8 character
			// split across two 8 KB reads still decodes correctly.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// The connection is released in finally, whether the body was read or an exception was
			// thrown.
			connection.disconnect();
		}
	}

	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// The order of pairs is the map's iteration order, which for a HashMap is not the
				// insertion order.
				if (query.length() > 0) {
					query.append('&');
				}
				// A null key or value is encoded as an empty string by utf8 instead of throwing.
				query.append(utf8(entry.getKey())).append('=').append(utf8(entry.getValue()));
			}
		}
		return query.toString();
	}

	/** Escapes what a url can't hold (a space, non-ASCII text) in a url the caller built. */
	private static String escape(String url) {
		StringBuilder escaped = new StringBuilder();
		// Stepping by code point keeps a surrogate pair together, so a character outside the BMP
		// is encoded as its full 4 UTF-8 bytes.
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			int c = url.codePointAt(i);
			// Printable ASCII from '!' to '~' is kept, including '%', '?', '&' and '=', so query
			// strings the caller already encoded pass through unchanged. Spaces, control
			// characters and non-ASCII text are percent-encoded, for example ' ' becomes "%20".
			escaped.append(c > ' ' && c < 0x7f ? String.valueOf((char) c) : utf8(new String(Character.toChars(c))));
		}
		return escaped.toString();
	}

	/** Percent-encoded UTF-8, a space as %20 (a '+' in a query string is a plus). */
	private static String utf8(String text) {
		try {
			// URLEncoder turns a space into '+', which is rewritten as %20. A literal '+' in the
			// text has already become "%2B", so the replace doesn't touch it.
			return URLEncoder.encode(text == null ? "" : text, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch can't run in practice.
			throw new IllegalStateException(e);
		}
	}

	private static class HttpStatusException extends IOException {
		HttpStatusException(String message) {
			super(message);
		}
	}
}
