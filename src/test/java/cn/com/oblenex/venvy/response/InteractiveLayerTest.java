/*
 * Drives JjVideoView through one playback of the seeded video: it registers with the backend from
 * StandIns, loads tags and bubbles, and then checks that tags appear and leave at their times,
 * that clicking a tag opens a VideoDgDialog that pauses playback, that the dialog's link goes
 * either to its WebView or to the outside-link listener, and that a sent bubble reaches the
 * backend. The main looper is advanced by hand, with short real sleeps so that replies from
 * background threads can arrive.
 */
package cn.com.oblenex.venvy.response;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import cn.com.oblenex.venvy.dialog.VideoDgDialog;
import cn.com.oblenex.venvy.list.ScrollableListLayout;
import cn.com.oblenex.venvy.param.JjMediaContoller;
import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;

import com.fenrotia.resource.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interactive layer against the SDK stand-in: the video of the seed's sv1 (tags t1 at 2 s, t2 at 6 s auto-hidden; bubble b1 at 1 s). */
@RunWith(RobolectricTestRunner.class)
public class InteractiveLayerTest {
	/**
	 * Each test gets a fresh resumed plain Activity as its host; tearDown destroys it.
	 */
	private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
	private JjVideoView view;

	@After
	public void tearDown() {
		controller.destroy();
	}

	/** Runs the main looper a frame at a time (the poll threads and replies come in real time) until the condition holds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Up to 200 rounds of a 20 ms sleep and a 16 ms looper step, about 4 s of real time,
		// before the final assertion fails the test.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		assertTrue(condition.call());
	}

	/** Plays on to the given position, then lets the tag and bubble polls see it. */
	private void playTo(long position) throws Exception {
		// Moves the looper clock by the remaining distance, so going from 2500 to 6500 advances it
		// by 4000 ms; the sleep and one more frame let the polls post what they saw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(position - view.getCurrentPosition()));
		Thread.sleep(30);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	private static VideoDgDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing VideoDgDialog counts; any other latest dialog reads as null.
		return d instanceof VideoDgDialog && d.isShowing() ? (VideoDgDialog) d : null;
	}

	@Test
	public void registersShowsTagsDialogsBubblesAndSends() throws Exception {
		// The bubble list scrolls on every frame: frames come only as the clock moves on.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		StandIns.reset();
		StandIns.use();
		final String source = StandIns.backend().base() + "/file/v1-cq.mp4";
		// Gives the source a 30 s duration so that the shadowed MediaPlayer can prepare and play
		// it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(30000, 0));
		File list = File.createTempFile("quality", "");
		list.deleteOnExit();
		FileWriter out = new FileWriter(list);
		// The quality list holds one 1080 entry pointing at that source, and its path is handed to
		// setResourceVideo.
		out.write("{\"urls\":[{\"SecurityUrl\":\"" + source + "\",\"Resolution\":\"1080\"}]}");
		out.close();
		view = new JjVideoView(controller.get());
		controller.get().setContentView(view);
		JjMediaContoller controls = new JjMediaContoller(controller.get());
		view.setMediaController(controls);
		final String[] outside = new String[1];
		view.setOnJjOutsideLinkClick(new OnJjOutsideLinkClickListener() {
			@Override
			public void onJjOutsideLinkClick(String url) {
				outside[0] = url;
			}
		});
		view.setVideoJjAppKey("YOUR_VIDEOJJ_APP_KEY");
		view.setVideoJjType(4);
		view.setResourceVideo(Uri.parse(list.getPath()));
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Loading is done once both the tag list and the bubble list hold three entries.
				return view.mTags.size() == 3 && view.mYunPaos.size() == 3;
			}
		});
		assertEquals("sv1", view.mVideoId);

		// At 2.5 s, past t1's start, one tag is in the shown layout and the list with id 300 holds
		// one bubble.
		playTo(2500);
		assertEquals(1, view.mShowChainLayout.getChildCount());
		assertEquals(1, ((ScrollableListLayout) view.mShowTagLayout.findViewById(300)).getListView().getCount());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return StandIns.sdk().tracks("showTag").size() == 1 && StandIns.sdk().tracks("viewVideo").size() == 1;
			}
		});

		// Clicking the child with id 2 in the tag view is what is expected to open the dialog.
		view.mShowChainLayout.getChildAt(0).findViewById(2).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dialog() != null;
			}
		});
		// The open dialog has paused playback; dismissing it should resume playback, which is
		// awaited below.
		assertFalse(view.isPlaying());
		dialog().findViewById(R.id.video_sdk_dg_link).performClick();
		// t1's link loads a page from the SDK base into the dialog's own WebView.
		assertEquals(StandIns.sdk().base() + "/page/d1", shadowOf((WebView) dialog().findViewById(R.id.video_sdk_webview)).getLastLoadedUrl());
		dialog().dismiss();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return view.isPlaying();
			}
		});

		playTo(6500);
		assertEquals(1, view.mHideChainLayout.getChildCount());
		assertEquals(View.GONE, view.mHideChainLayout.getVisibility()); // t2 is auto-hidden: it shows with the controls
		// Showing the controls should make the auto-hidden layout visible after one more step of
		// playback.
		controls.show();
		playTo(6600);
		assertEquals(View.VISIBLE, view.mHideChainLayout.getVisibility());
		view.mHideChainLayout.getChildAt(0).findViewById(2).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dialog() != null;
			}
		});
		dialog().findViewById(R.id.video_sdk_dg_link).performClick();
		// t2's link goes to the outside-link listener instead of the WebView.
		assertEquals("https://shop.example/item/7", outside[0]);
		dialog().dismiss();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return view.isPlaying();
			}
		});
		playTo(7500);
		// By 7.5 s t1 has left the shown layout, and hiding the controls hides t2's layout again.
		assertEquals(0, view.mShowChainLayout.getChildCount());
		controls.hide();
		playTo(7600);
		assertEquals(View.GONE, view.mHideChainLayout.getVisibility());

		// View 200 is the input field; the Send action posts the typed text as a bubble.
		EditText input = (EditText) view.mShowTagLayout.findViewById(200);
		input.setText("好看");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// clickTag and clickLink each count two, one per dialog, and the backend's bubbles
				// for the first video now include the sent text.
				return StandIns.sdk().tracks("clickTag").size() == 2 && StandIns.sdk().tracks("clickLink").size() == 2
						&& StandIns.sdk().sdk().getAsJsonArray("videos").get(0).getAsJsonObject().getAsJsonArray("bubbles").toString().contains("好看");
			}
		});
	}
}
