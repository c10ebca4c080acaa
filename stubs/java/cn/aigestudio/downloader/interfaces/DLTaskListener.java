package cn.aigestudio.downloader.interfaces;

// Part of the working replacement for the aigestudio downloader (see DLManager): what a download
// reports, on the main thread.

import java.io.File;

public class DLTaskListener {

	/** The file is there already, so nothing is downloaded. */
	public void onExist(File file) {
	}

	/** Percent done, each time it grows (only when the server gives the length). */
	public void onProgress(int progress) {
	}

	/** The file is complete under its name. */
	public void onFinish(File file) {
	}

	/** The server could not be reached (type -1) or answered with HTTP code type; the task ends. */
	public boolean onConnect(int type, String msg) {
		return false;
	}

	/** Reading or saving failed; the part saved so far stays for the next start. */
	public void onError(String error) {
	}
}
