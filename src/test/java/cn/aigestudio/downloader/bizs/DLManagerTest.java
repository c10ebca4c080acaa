package cn.aigestudio.downloader.bizs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.aigestudio.downloader.interfaces.DLTaskListener;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Job C25: a purchase is downloaded with progress, paused, resumed and saved under its name. */
@RunWith(RobolectricTestRunner.class)
public class DLManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Integer> progress = new ArrayList<Integer>();
	private File finished;

	@Test
	public void pausedDownloadResumesFromItsPartAndSavesTheFile() throws Exception {
		final byte[] body = new byte[200 * 1024];
		new Random(1).nextBytes(body);
		final List<String> ranges = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/clip.mp4", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = from; i < body.length; i += 8192) {
					out.write(body, i, Math.min(8192, body.length - i));
					out.flush();
					Thread.sleep(20);
				}
			} catch (InterruptedException | java.io.IOException e) {
				// the client paused
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
		String dir = folder.getRoot() + "/V播素材/video/";
		DLManager manager = DLManager.getInstance(RuntimeEnvironment.getApplication());
		DLTaskListener listener = new DLTaskListener() {
			@Override
			public void onProgress(int percent) {
				progress.add(percent);
			}

			@Override
			public void onFinish(File file) {
				finished = file;
			}
		};
		try {
			manager.dlStart(url, dir, "clip_7.mp4", listener);
			waitFor(() -> progress.size() >= 3);
			assertTrue(manager.isDownLoading(url));
			assertEquals(body.length, manager.getFileLength(url));
			manager.dlStop(url);
			assertFalse(manager.isDownLoading(url));

			manager.dlStart(url, dir, "clip_7.mp4", listener);
			waitFor(() -> finished != null);
		} finally {
			server.stop(0);
		}
		assertEquals(new File(dir, "clip_7.mp4"), finished);
		assertArrayEquals(body, Files.readAllBytes(finished.toPath()));
		assertEquals(2, ranges.size());
		assertTrue(ranges.get(1).startsWith("bytes="));
		assertEquals(100, (int) progress.get(progress.size() - 1));
		assertFalse(new File(dir, "clip_7.mp4.tmp").exists());
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
