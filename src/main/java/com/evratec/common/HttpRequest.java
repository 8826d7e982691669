package com.evratec.common;

import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Requests an XML list off the main thread and hands each element named tag, as one Dictionary of
 * its child elements' names and texts, to the listener on the main thread.
 */
public class HttpRequest {

	public interface HttpRequestListener {
		public void httpRequestError();

		public void getRequestData(ArrayList<Dictionary> list, boolean requestSuccess);
	}

	public HttpRequest(final HttpRequestListener listener, final String url, final String tag) {
		// The handler is built on the calling thread but bound to the main looper, so the listener
		// always runs on the main thread, whichever thread constructs the request.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The blocking connection and parsing run on this worker thread only.
				final ArrayList<Dictionary> list = request(url, tag);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// getRequestData is reached only with a non-null list and always with
						// requestSuccess true. An empty list means no element matched tag.
						if (list == null)
							listener.httpRequestError();
						else
							listener.getRequestData(list, true);
					}
				});
			}
		}).start();
	}

	/**
	 * Returns null when the server cannot be reached, answers an error status or sends no XML.
	 */
	private static ArrayList<Dictionary> request(String url, String tag) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status of 400 or above counts as failure. Getting the code also opens the
			// connection, so a connection failure lands in the catch below.
			if (conn.getResponseCode() >= 400)
				return null;
			InputStream is = conn.getInputStream();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
			is.close();

			ArrayList<Dictionary> list = new ArrayList<Dictionary>();
			// getElementsByTagName matches at any depth, in document order.
			NodeList elements = doc.getElementsByTagName(tag);
			for (int i = 0; i < elements.getLength(); i++) {
				Dictionary dic = new Dictionary();
				NodeList fields = elements.item(i).getChildNodes();
				for (int j = 0; j < fields.getLength(); j++) {
					Node field = fields.item(j);
					// Text, whitespace and comment nodes between fields are skipped.
					// getTextContent joins all the text nested in the field.
					if (field.getNodeType() == Node.ELEMENT_NODE)
						dic.addString(field.getNodeName(), field.getTextContent());
				}
				// An element with no child elements still adds an empty record.
				list.add(dic);
			}
			return list;
		} catch (Exception e) {
			// Any exception, malformed XML included, is logged and then reported as null, which
			// the listener receives as httpRequestError.
			MLog.w("HttpRequest", url, e);
			return null;
		} finally {
			// Runs on every exit, including the early return on an error status.
			if (conn != null)
				conn.disconnect();
		}
	}
}
