package com.evratec;

import static org.junit.Assert.assertEquals;

import com.evratec.common.Dictionary;
import com.evratec.common.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

	private ArrayList<Dictionary> list;
	private int errors;

	private void request(String url) throws Exception {
		list = null;
		final int before = errors;
		new HttpRequest(new HttpRequest.HttpRequestListener() {
			@Override
			public void httpRequestError() {
				errors++;
			}

			@Override
			public void getRequestData(ArrayList<Dictionary> data, boolean requestSuccess) {
				list = data;
			}
		}, url, "list");
		Phone.waitFor(() -> list != null || errors > before);
	}

	@Test
	public void readsTheRecordsOfTheAskedList() throws Exception {
		Phone.startServer();
		request("http://app-server.example/evratec/mobile/xml_view_list.php?IDX=6");
		assertEquals(5, list.size());
		assertEquals("w6_1.png", list.get(0).getString("name"));
		assertEquals("w6_5.png", list.get(4).getString("name"));
		assertEquals(null, list.get(0).getString("IDX"));
	}

	@Test
	public void reportsAnErrorStatusABodyThatIsNoXmlAndAnUnreachableServer() throws Exception {
		Phone.startServer();
		request("http://app-server.example/evratec/mobile/xml_none.php");
		request("http://images.example/a.png");
		request("http://unknown-host.example/evratec/mobile/xml_view_list.php?IDX=1");
		assertEquals(3, errors);
		assertEquals(null, list);
	}
}
