package com.fenrotia.resource;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrotia.resource.ui.WelcomeActivity;
import com.fenrotia.resource.utils.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import standin.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric is the phone. It starts the stand-in servers, points the
 * app at them and launches WelcomeActivity, then follows the activities the app starts. For each screen
 * it prints the visible texts and writes a PNG under target/screens/. The optional property "steps"
 * acts as the user, steps separated by ";":
 * click:ID, tap:ID (a touch), text:ID=VALUE, code:ID=ACCOUNT (the code the backend stand-in last sent there),
 * item:ID=POSITION, hold:ID=POSITION (a long press), end:ID (a list scrolled to its end), send:ID (the keyboard's
 * Send), press:TEXT (the shown view with that text), result: (the outside app started for a result answers),
 * back, wait:MS (ID is a view id name of R.id, or the number of a view the code numbers itself).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * These are the running screens, with the top one acted on. An empty stack means the app
	 * closed, and the run ends.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	private final File out = new File("target/screens");
	/**
	 * Numbers the PNG files so they sort in the order they were taken.
	 */
	private int shot;
	private String lastToast;
	private Dialog lastDialog;
	private String lastScreen;

	@Test
	public void run() throws Exception {
		out.mkdirs();
		StandIns.use();
		// The host knows its media, as a device would: every source plays for 60 s.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 100);
			}
		});
		// The phone binds the app's update service as a device would.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(),
				DownloadService.class), Robolectric.buildService(DownloadService.class).create().get().onBind(null));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);// the phone's storage is there
		// Frames come every 16 ms of the looper's clock, as on a phone.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		stack.push(Robolectric.buildActivity(WelcomeActivity.class).setup());
		show("start");
		// 3 s for the welcome screen before the first step.
		settle(3000);
		// Without "steps", split gives one empty string, which is skipped.
		for (String step : System.getProperty("steps", "").split(";")) {
			if (stack.isEmpty()) {
				return;
			} else if (step.trim().length() == 0) {
				continue;
			}
			act(step.trim());
			// Cleared so the screen after each step is printed even if its texts did not change.
			lastScreen = null;
			// wait:MS lets that many ms pass instead of the usual 2000.
			settle(step.startsWith("wait:") ? Long.parseLong(step.substring(5).trim()) : 2000);
		}
	}

	private void act(String step) {
		Activity top = stack.peek().get();
		// Everything after the first ':' is the argument. The name ends at the first '=', and the
		// value keeps any later '=': "text:note=a=b" gives name note and value a=b.
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
		String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View[] roots = {popup != null && popup.isShowing() ? popup.getContentView() : null,
				lastDialog != null && lastDialog.isShowing() ? lastDialog.getWindow().getDecorView() : null, top.getWindow().getDecorView()};
		View view = null;
		for (View root : roots) {// a popup window first, then a dialog, then the screen
			// The first root holding a match wins; later roots are not searched.
			view = view == null && root != null && name.length() > 0 ? find(root, name, step.startsWith("press:")) : view;
		}
		System.out.println("\n> " + step);
		if (step.equals("back")) {
			if (lastDialog != null && lastDialog.isShowing()) {
				// A showing dialog gets Back before the screen.
				lastDialog.onBackPressed();
			} else {// the Back key, as a phone sends it
				// Both down and up are sent, as a phone does.
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		} else if (step.startsWith("wait:")) {
			// The waiting itself happens in settle.
			return;
		} else if (step.startsWith("result")) {// the camera, gallery or crop app answers OK: a small picture, picked (its uri) or cropped (its data)
			// Needs an activity started for a result.
			ShadowActivity.IntentForResult asked = shadowOf(top).getNextStartedActivityForResult();
			Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
			picture.eraseColor(0xff2e86c1);
			// An empty MediaStore row gives a content uri for the picked case, and the "data"
			// extra carries the bitmap for camera and crop.
			Uri gallery = top.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			shadowOf(top).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(gallery).putExtra("data", picture));
		} else if (view == null) {
			// A step that needs a view only prints and does nothing when none is found.
			System.out.println("  (no view " + name + " on this screen)");
		} else if (step.startsWith("click:") || step.startsWith("press:")) {
			view.performClick();
		} else if (step.startsWith("tap:")) {// a finger on the view's centre: the window hands the touch to what lies on top there
			int[] at = new int[2];
			view.getLocationInWindow(at);
			long t = SystemClock.uptimeMillis();
			// Window coordinates dispatched at the root, so whatever is topmost at that point gets
			// the touch. Down and up are 50 ms apart.
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
		} else if (step.startsWith("text:") || step.startsWith("code:")) {
			((TextView) view).setText(step.startsWith("code:") ? StandIns.backend().lastCode(value) : value);
		} else if (step.startsWith("send:")) {
			((TextView) view).onEditorAction(EditorInfo.IME_ACTION_SEND);
		} else if (step.startsWith("item:") || step.startsWith("hold:") || step.startsWith("end:")) {
			AdapterView<?> list = (AdapterView<?>) view;
			// end: takes the last row, footers included; item: and hold: take the given position.
			int pos = step.startsWith("end:") ? list.getCount() - 1 : Integer.parseInt(value);
			list.setSelection(pos);// scrolled to it first, as a user would
			// 100 ms so the list lays out rows for the new position before its children are read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The child index is the position minus the first visible one; the result is null if
			// that row is not laid out.
			View row = list.getChildAt(pos - list.getFirstVisiblePosition());
			if (step.startsWith("end:")) {// the fling comes to rest at the footer
				// The list's own scroll listener is told the scroll stopped, so work tied to
				// reaching the end runs.
				shadowOf((AbsListView) list).getOnScrollListener().onScrollStateChanged((AbsListView) list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			} else if (step.startsWith("hold:")) {
				row.performLongClick();
			} else if (row != null && row.hasOnClickListeners()) {// a row that takes its own taps
				row.performClick();
			} else {
				// Without a shown row, a fresh row from the adapter stands in.
				list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getItemIdAtPosition(pos));
			}
		}
	}

	/** The view with this id name or number, or with this text (press:). */
	private View find(View root, String name, boolean byText) {
		// All-digit names are ids the code sets itself; other names are looked up in the app's
		// R.id, then in android's. 0 means not found.
		int id = name.matches("\\d+") ? Integer.parseInt(name) : RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.fenrotia.resource");
		id = id == 0 ? RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "android") : id;
		View shown = byText ? shown(root, name) : id == 0 ? null : shown(root, id);
		// With no visible match, findViewById may still return a hidden view; press: only takes a
		// visible text match.
		return shown != null || id == 0 || byText ? shown : root.findViewById(id);
	}

	/** The first view with this id (or text) that the user can see (a screen may hold a hidden twin, as the player's controller does). */
	private View shown(View v, Object id) {
		// A boxed id never equals a text, so one walk serves both searches. Either match must be
		// shown.
		if ((id.equals(v.getId()) || v instanceof TextView && id.equals(((TextView) v).getText().toString())) && v.isShown()) {
			return v;
		}
		// Depth first in child order, so earlier children win.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Lets time pass as on a phone: the main looper runs and background requests finish. */
	private void settle(long ms) throws Exception {
		// Each 50 ms of looper time comes with 15 ms of real sleep, so background threads can post
		// back. 2000 ms gives 40 rounds.
		for (long t = 0; t < ms && !stack.isEmpty(); t += 50) {
			Thread.sleep(15);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Screens opened in the middle of a wait get the rest of it.
			follow();
		}
		if (stack.isEmpty()) {
			return;
		}
		Activity top = stack.peek().get();
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("  toast: " + toast);
			lastToast = toast;
		}
		Dialog dialog = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The last showing dialog in the list wins.
			dialog = d.isShowing() ? d : dialog;
		}
		// A dialog is printed once per new instance. With an owner, its picture is named after the
		// screen.
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null && dialog != lastDialog) {
			lastDialog = dialog;
			print(dialog.getWindow().getDecorView(), "dialog on " + top.getClass().getSimpleName());
			png(dialog.getWindow().getDecorView(), top.getClass().getSimpleName() + "-dialog");
		} else if (dialog != null && dialog.isShowing() && dialog != lastDialog) {
			lastDialog = dialog;
			print(dialog.getWindow().getDecorView(), "dialog");
			png(dialog.getWindow().getDecorView(), "dialog");
		} else {
			show("now");
		}
	}

	/** Starts the activities the app asked for, closes those that finished, and turns the phone as the top one asks. */
	private void follow() {
		Activity top = stack.peek().get();
		int asked = top.getRequestedOrientation();
		boolean land = top.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Only fixed portrait or landscape requests turn the phone.
		if (asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !land || asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && land) {
			// The orientation qualifier flips. configurationChange may recreate the activity, so
			// the top one is read again.
			RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
			stack.peek().configurationChange();
			top = stack.peek().get();
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// One new activity per call; more are taken on later calls.
		if (next != null) {
			ComponentName cn = next.getComponent();
			// The intent is consumed but not started.
			if (cn == null || !cn.getPackageName().equals("com.fenrotia.resource")) {
				System.out.println("  (leaves the app: " + next + ")");
				return;
			}
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
				// A screen that finished while starting the next is left to the finishing pass
				// below.
				if (!top.isFinishing()) {
					stack.peek().pause().stop();
				}
				stack.push(Robolectric.buildActivity(cls, next).setup());
				show("opened");
			} catch (ClassNotFoundException e) {
				System.out.println("  (no activity " + cn.getClassName() + ")");
			}
			return;
		}
		boolean changed = false;
		// Loops over a copy because entries are removed inside the loop.
		for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
			if (c.get().isFinishing()) {
				// Only losing the top screen brings the one under it back.
				changed |= c == stack.peek();
				stack.remove(c);
				c.pause().stop().destroy();
				// The result is delivered to the screen now on top.
				if (!stack.isEmpty() && shadowOf(c.get()).getResultIntent() != null) {
					shadowOf(stack.peek().get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
				}
			}
		}
		if (changed) {
			if (stack.isEmpty()) {
				System.out.println("\n(the app has closed)");
				return;
			}
			// The screen below was stopped when the next opened, so it is restarted, then resumed.
			stack.peek().restart().resume();
			show("back on");
		}
	}

	private void show(String how) {
		Activity top = stack.peek().get();
		View decor = top.getWindow().getDecorView();
		// Zero width means the screen has not been laid out yet.
		if (decor.getWidth() == 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));// the first frame lays the screen out
		}
		if (print(decor, how + " " + top.getClass().getSimpleName())) {
			png(decor, top.getClass().getSimpleName());
		}
	}

	/** Prints the visible texts under a title, unless the screen shows just what it showed last. */
	private boolean print(View root, String title) {
		StringBuilder sb = new StringBuilder();
		texts(root, sb);
		// The root's hash is part of the key, so another window with the same texts still prints.
		String screen = root.hashCode() + sb.toString();
		if (screen.equals(lastScreen)) {
			return false;
		}
		lastScreen = screen;
		System.out.println("\n== " + title);
		System.out.print(sb);
		return true;
	}

	private void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			// An empty EditText prints its hint instead.
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : (v instanceof EditText ? tv.getHint() : null);
			if (text != null && text.length() > 0) {
				// Ids above 0xffffff carry a package byte and have entry names; ids the code
				// numbers itself print without one.
				String id = v.getId() > 0xffffff ? "[" + v.getResources().getResourceEntryName(v.getId()) + "] " : "";
				sb.append("  ").append(id).append(text.toString().replace('\n', ' ')).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private void png(View v, String name) {
		// createBitmap rejects zero sizes, so a view that is not laid out gets no picture.
		if (v.getWidth() == 0 || v.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bitmap));
		// For example, the third picture of the welcome screen is 03-WelcomeActivity.png.
		File file = new File(out, String.format("%02d-%s.png", ++shot, name));
		try {
			FileOutputStream os = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			System.out.println("  -> " + file);
		} catch (Exception e) {
			// A failed write is printed, and the run goes on.
			System.out.println("  (no picture: " + e + ")");
		}
	}
}
