package com.fenrotia.resource.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenrotia.resource.application.MyApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** The update download: the APK at the stored url is fetched into the cache dir. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	@Test
	public void downloadsApkFromUpdateUrl() throws Exception {
		final byte[] apk = new byte[100000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.sendResponseHeaders(200, apk.length);
				exchange.getResponseBody().write(apk);
				exchange.close();
			}
		});
		server.start();
		try {
			MyApplication.getInstance().setApkurl("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
			DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
			((DownloadService.DownloadBinder) service.onBind(null)).start();
			for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
				Thread.sleep(50);
			}
			assertTrue(shadowOf(service).isStoppedBySelf());
			assertArrayEquals(apk, Files.readAllBytes(new File(service.getCacheDir(), "update.apk").toPath()));
		} finally {
			server.stop(0);
		}
	}
}
