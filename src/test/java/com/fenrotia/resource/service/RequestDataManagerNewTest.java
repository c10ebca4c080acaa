package com.fenrotia.resource.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** The app's requests: form fields and the multipart "photo" reach the server, a dead server gives null. */
@RunWith(RobolectricTestRunner.class)
public class RequestDataManagerNewTest {
	private HttpServer server;
	private String path, contentType, body;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				path = exchange.getRequestURI().getPath();
				contentType = exchange.getRequestHeaders().getFirst("Content-Type");
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int len; (len = in.read(buffer)) != -1;) {
					data.write(buffer, 0, len);
				}
				body = data.toString("UTF-8");
				byte[] reply = "{\"result\":1,\"content\":\"成功\"}".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.service.RequestDataManagerNew.base_url",
				"http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postsFormFieldsWhenNoPhotoFileExists() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", "张三");
		params.put("password", "a b&c=d");
		Map<String, String> files = new HashMap<String, String>();
		files.put("photo", "");
		String reply = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("register"), params, files, "UTF-8");

		assertEquals("{\"result\":1,\"content\":\"成功\"}", reply);
		assertEquals("/member/register", path);
		assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
		Map<String, String> received = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		assertEquals(params, received);
	}

	@Test
	public void postsPhotoAsMultipart() throws Exception {
		File photo = File.createTempFile("head", ".jpg");
		OutputStream out = new FileOutputStream(photo);
		out.write("JPEGDATA".getBytes("UTF-8"));
		out.close();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "7");
		Map<String, String> files = new HashMap<String, String>();
		files.put("photo", photo.getAbsolutePath());
		assertEquals("{\"result\":1,\"content\":\"成功\"}",
				RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("upHead"), params, files, "UTF-8"));

		assertTrue(contentType.startsWith("multipart/form-data; boundary="));
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
		assertTrue(body.contains("name=\"id\"\r\n\r\n7\r\n"));
		assertTrue(body.contains("name=\"photo\"; filename=\"" + photo.getName() + "\""));
		assertTrue(body.contains("\r\n\r\nJPEGDATA\r\n--" + boundary + "--"));
	}

	@Test
	public void returnsNullWhenServerIsDown() {
		server.stop(0);
		assertNull(RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("SYPIC"),
				new HashMap<String, String>(), null, "UTF-8"));
	}
}
