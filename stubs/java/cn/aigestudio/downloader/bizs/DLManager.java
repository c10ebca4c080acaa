package cn.aigestudio.downloader.bizs;

// Working replacement for the aigestudio downloader: downloads over HTTP (HttpURLConnection), one
// background thread per task, into the directory and name given. The part downloaded so far is
// kept as name + ".tmp", so a stopped task goes on from there when started again.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.aigestudio.downloader.interfaces.DLTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DLManager {

	private static DLManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<String, Task> tasks = new HashMap<String, Task>();

	public static synchronized DLManager getInstance(Context context) {
		if (instance == null) {
			instance = new DLManager();
		}
		return instance;
	}

	public synchronized void dlStart(String url, String dirPath, String fileName, DLTaskListener listener) {
		Task task = new Task(url, new File(dirPath, fileName), listener, tasks.get(url));
		tasks.put(url, task);
		task.start();
	}

	/** Pauses the task: the part downloaded so far stays. */
	public synchronized void dlStop(String url) {
		Task task = tasks.get(url);
		if (task != null && task.state == Task.RUNNING) {
			task.state = Task.STOPPED;
		}
	}

	/** Ends the task and drops the part downloaded so far. */
	public synchronized void dlCancel(String url) {
		Task task = tasks.get(url);
		if (task != null && task.state != Task.DONE) {
			task.state = Task.CANCELLED;
		}
	}

	public synchronized boolean isDownLoading(String url) {
		Task task = tasks.get(url);
		return task != null && task.state == Task.RUNNING;
	}

	/** The whole file's length in bytes, or 0 while it is not known. */
	public synchronized long getFileLength(String url) {
		Task task = tasks.get(url);
		return task == null ? 0 : task.total;
	}

	private class Task extends Thread {
		static final int RUNNING = 0, STOPPED = 1, CANCELLED = 2, DONE = 3;

		private final String url;
		private final File file;
		private final DLTaskListener listener;
		private Task previous;
		volatile int state = RUNNING;
		volatile long total;

		Task(String url, File file, DLTaskListener listener, Task previous) {
			this.url = url;
			this.file = file;
			this.listener = listener;
			this.previous = previous;
		}

		@Override
		public void run() {
			try {
				// A stopped task on the same URL may still be writing the part file.
				if (previous != null) {
					previous.join();
					previous = null;
				}
				download();
			} catch (InterruptedException e) {
				state = STOPPED;
			}
			if (state == RUNNING) {
				state = DONE;
			}
		}

		private void download() {
			if (file.exists()) {
				post(new Runnable() {
					@Override
					public void run() {
						listener.onExist(file);
					}
				});
				return;
			}
			File part = new File(file.getPath() + ".tmp");
			file.getParentFile().mkdirs();
			HttpURLConnection connection = null;
			boolean connected = false;
			try {
				long done = part.length();
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				if (done > 0) {
					connection.setRequestProperty("Range", "bytes=" + done + "-");
				}
				final int code = connection.getResponseCode();
				connected = true;
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					connectFailed(code, "下载失败（" + code + "）");
					return;
				}
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				}
				long length = connection.getContentLength();
				total = length < 0 ? 0 : done + length;
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(part, done > 0);
				try {
					byte[] buffer = new byte[8192];
					int percent = -1;
					int read;
					while (state == RUNNING && (read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						done += read;
						if (total > 0 && done * 100 / total != percent) {
							percent = (int) (done * 100 / total);
							final int progress = percent;
							post(new Runnable() {
								@Override
								public void run() {
									listener.onProgress(progress);
								}
							});
						}
					}
				} finally {
					out.close();
					in.close();
				}
				if (state == CANCELLED) {
					part.delete();
				} else if (state == RUNNING) {
					if (!part.renameTo(file)) {
						throw new IOException("rename " + part);
					}
					post(new Runnable() {
						@Override
						public void run() {
							listener.onFinish(file);
						}
					});
				}
			} catch (IOException e) {
				if (!connected) {
					connectFailed(-1, "无法连接服务器");
				} else if (state == RUNNING) {
					state = STOPPED;
					post(new Runnable() {
						@Override
						public void run() {
							listener.onError("下载出错，请稍后再试");
						}
					});
				}
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		private void connectFailed(final int type, final String msg) {
			state = STOPPED;
			post(new Runnable() {
				@Override
				public void run() {
					listener.onConnect(type, msg);
				}
			});
		}

		private void post(Runnable callback) {
			handler.post(callback);
		}
	}
}
