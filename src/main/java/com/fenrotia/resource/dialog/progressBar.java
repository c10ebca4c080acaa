/*
 * Full-screen loading dialog with a frame animation that closes itself after 10 seconds unless the
 * user pressed back. show() bumps a generation id and schedules a Timer task. If that task fires
 * while the same showing is still up, it posts r to a Handler, which dismisses the dialog and
 * calls DialogTimeOverListener. dismiss() cancels the timer and clears the back flag; the back key
 * sets that flag and calls DialogBackListener.
 */
package com.fenrotia.resource.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ViewFlipper;

import com.fenrotia.resource.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @explain 加载进度条
 */
public class progressBar extends Dialog {
	private ViewFlipper flipperView;
	private boolean isback = false;
	/**
	 * Created with the dialog, so it posts onto the thread that built it, which keeps the dismiss
	 * off the Timer thread.
	 */
	Handler dialoghandler = new Handler();
	private Timer timer = null;
	DialogTimeOverListener l;
	DialogBackListener backl;
	/**
	 * Generation counter: show (id 1), dismiss, show (id 2), and a late task tagged 1 sees a
	 * different id and does nothing.
	 */
	private int id;
	Runnable r = new Runnable() {
		public void run() {
			// After back was pressed, the timeout leaves the dialog up and skips the timeout
			// listener.
			if (!isback) {
				progressBar.this.dismiss();
				if (l != null) {
					l.DialogTimeOver();
				}
			}
		}
	};

	public progressBar(Context context) {
		super(context, R.style.dialog_fullscreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		initView();
		// Not cancelable, so back does not close the dialog, but onKeyDown still records the
		// press.
		setCancelable(false);
	}

	private void initView() {
		flipperView = (ViewFlipper) findViewById(R.id.logindialog_view_flipper);
		// 80 ms per frame.
		flipperView.setFlipInterval(80);
		flipperView.startFlipping();
	}

	private void SetDialogTimer(final int id) {
		timer = new Timer(true);
		TimerTask task = new TimerTask() {
			public void run() {
				// Checked on the timer thread; both conditions must still hold 10 s later for the
				// timeout to apply.
				if (progressBar.this.isShowing() && progressBar.this.id == id) {
					dialoghandler.post(r);
				}
			}
		};
		timer.schedule(task, 10000); // 延时10s
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i("progressBar", "key_back");
			isback = true;
			if (backl != null) {
				backl.DialogBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void show() {
		if (!isShowing()) {
			// Runs only while hidden, so repeated show() calls neither restart the countdown nor
			// bump id.
			SetDialogTimer(++id);
			super.show();
		}
	}

	public void dismiss() {
		if (timer != null) {
			timer.cancel();
		}
		// Reset here so the next showing times out normally even if back was pressed this time.
		isback = false;
		if (isShowing()) {
			super.dismiss();
		}
	}

	public void setDialogTimeOverListener(DialogTimeOverListener l) {
		this.l = l;
	}

	public void setDialogBackListener(DialogBackListener backl) {
		this.backl = backl;
	}

	public interface DialogTimeOverListener {
		public void DialogTimeOver();
	}

	public interface DialogBackListener {
		public void DialogBack();
	}
}
