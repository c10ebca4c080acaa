/*
 * Tests VideoPlayActivity for video 1 under Robolectric, with ShadowMediaPlayer answering each
 * data source from the shared MediaInfo. The provider installed before each test records every URL
 * or path the player opens, so tests can check which source played. Each test calls play(), which
 * logs in, builds the activity through a controller kept in screen, and taps the play button
 * beside the JjVideoView. Tests then drive the controller views inside the video, touches, key
 * events, pauses and a configuration change. Results are read from views, the audio manager,
 * window attributes and the backend's stored user data.
 */
package com.fenrotia.resource.ui.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import cn.com.oblenex.venvy.param.JjVideoView;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen, with video 1 of the seed (four qualities; every source plays 30 s here). */
public class PlayerJobsTest extends AppTest {

	/**
	 * Every data source opened, in order; JUnit builds a new instance per test, so it starts empty
	 * each time.
	 */
	private final List<String> opened = new ArrayList<String>();
	/**
	 * A 30000 ms duration with a 100 ms preparation delay; the provider reads this field on each
	 * call, so a test can change or null it before play().
	 */
	private ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(30000, 100);
	private ActivityController<VideoPlayActivity> screen;
	private JjVideoView video;

	@Before
	public void sources() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// The string the player was given is read from the DataSource's dataSource field
				// by reflection.
				opened.add(ReflectionHelpers.<String>getField(source, "dataSource"));
				return media;
			}
		});
	}

	/** Opens video 1's player as user 1 and taps the screen's play button (the controller inside the video holds a hidden twin). */
	private VideoPlayActivity play() {
		loginAsUser1();
		screen = Robolectric.buildActivity(VideoPlayActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putExtra(VideoPlayActivity.VIDEO_ID, "1")).setup();
		// Lets the screen load video 1 before the play tap.
		settle();
		video = (JjVideoView) screen.get().findViewById(R.id.video);
		ViewGroup frame = (ViewGroup) video.getParent();
		// Scans only the frame's own children, so the hidden copy inside the video's controller is
		// not the one tapped.
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i).getId() == R.id.iv_playbtn) {
				frame.getChildAt(i).performClick();
			}
		}
		settle();
		return screen.get();
	}

	/** A finger put down on the view, moved by dy and lifted. */
	private static void touch(View v, float x, float y, float dy) {
		// All three events share one down time and come 20 ms apart; only y moves, so dy 0 is a
		// tap and a nonzero dy a vertical swipe.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void playsTheBestQualityAndRecordsTheVisit() {
		VideoPlayActivity a = play();
		assertEquals("海浪慢镜头", text(a.getWindow().getDecorView(), R.id.tv_title));
		// Video visits are fetched with "0" as the third argument and must list video 1.
		assertEquals("[1]", StandIns.backend().ids("1", "history", "0").toString());
		// The first source opened must be the cq file, the best of the four qualities.
		assertEquals(StandIns.backend().base() + "/file/v1-cq.mp4", opened.get(0));
		assertTrue(video.isPlaying());
		assertEquals(View.GONE, a.findViewById(R.id.iv_head).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.sdk_ijk_progress_bar_layout).getVisibility());
	}

	@Test
	public void aCompleteDownloadedCopyPlaysFirstAndMobileDataAsksFirstWhenSet() throws Exception {
		// A full copy of the cq file, at the name built from the title and id 1 under the save
		// path set below.
		File copy = new File(RuntimeEnvironment.getApplication().getFilesDir(), "V播素材/video/海浪慢镜头_1.mp4");
		copy.getParentFile().mkdirs();
		InputStream in = new URL(StandIns.backend().base() + "/file/v1-cq.mp4").openStream();
		FileOutputStream out = new FileOutputStream(copy);
		for (int b; (b = in.read()) != -1; ) {
			out.write(b);
		}
		out.close();
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.SettingInfo.save_path", RuntimeEnvironment.getApplication().getFilesDir().getPath());
		// With wifi_warn on and no Wi-Fi, play() must show a dialog before opening any source.
		SharedPreferencesUtil.setPrefBoolean("com.fenrotia.resource.common.SettingInfo.wifi_warn", true);
		play();
		assertTrue(opened.isEmpty());// not on Wi-Fi: asked first
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// After OK, the only source opened must be the local copy, not a URL.
		assertEquals("[" + copy.getPath() + "]", opened.toString());
		assertTrue(video.isPlaying());
	}

	@Test
	public void switchingQualityGoesOnFromTheSamePosition() {
		play();
		settle();
		// The direction button turns to landscape, where the quality button is shown.
		video.findViewById(R.id.sdk_media_controller_direction).performClick();
		View quality = video.findViewById(R.id.sdk_media_controller_video_mass);
		assertEquals("超清", text(video, R.id.sdk_media_controller_video_mass));
		assertEquals(View.VISIBLE, quality.getVisibility());// offered in landscape
		quality.performClick();
		RadioGroup group = (RadioGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.radioGroup);
		// One radio button per quality; the one with id 3 is 流畅, whose file is v1-lc.mp4.
		assertEquals(4, group.getChildCount());
		// Read before the switch; a larger position afterwards shows playback went on from there
		// rather than from zero.
		long at = video.getCurrentPosition();
		group.findViewById(3).performClick();// 流畅
		settle();
		assertEquals("流畅", text(video, R.id.sdk_media_controller_video_mass));
		assertEquals(StandIns.backend().base() + "/file/v1-lc.mp4", opened.get(opened.size() - 1));
		assertTrue(video.isPlaying());
		assertTrue(video.getCurrentPosition() > at);
	}

	@Test
	public void controlsShowProgressSeekSetVolumeAndBrightnessLockRotateAndTheEnd() {
		VideoPlayActivity a = play();
		View controls = video.findViewById(R.id.sdk_media_controller_panel);
		assertFalse(controls.isShown());
		touch(video, 200, 100, 0);// a tap shows them
		settle();
		assertTrue(controls.isShown());
		assertEquals("00:30", text(video, R.id.sdk_media_controller_time_total));
		SeekBar bar = (SeekBar) video.findViewById(R.id.sdk_media_controller_seek);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// The bar runs from 0 to 1000 over the 30000 ms duration, so 500 maps to 15000 ms.
		bar.setProgress(500);
		drag.onStopTrackingTouch(bar);
		// Runs pending main-thread work before the position is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15000, video.getCurrentPosition());
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The volume-up key must raise STREAM_MUSIC by exactly one step.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A swipe of -100 at x 20, in the left half, must brighten the window above 0.5.
		touch(video, 20, 150, -100);// up on the left half: brighter
		assertTrue(a.getWindow().getAttributes().screenBrightness > 0.5f);
		video.findViewById(R.id.sdk_media_controller_direction).performClick();
		// setQualifiers alone changes only the resources; configurationChange delivers the change,
		// after which the video's parent must be as tall as the screen.
		RuntimeEnvironment.setQualifiers("+land");// the phone turns: the player fills the screen
		screen.configurationChange();
		assertEquals(a.getResources().getDisplayMetrics().heightPixels, ((View) video.getParent()).getLayoutParams().height);
		video.findViewById(R.id.sdk_media_controller_video_lock).performClick();
		// With the lock on, this tap must leave the requested orientation landscape; unlocking
		// first lets back return to portrait.
		video.findViewById(R.id.sdk_media_controller_direction).performClick();// locked: no turn
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		video.findViewById(R.id.sdk_media_controller_video_lock).performClick();
		a.onBackPressed();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		// Eight settles must be enough for the 30 s video to end, when the play button shows again
		// and the bar sits at 1000.
		for (int i = 0; i < 8; i++) {
			settle();
		}
		assertTrue(video.findViewById(R.id.iv_playbtn).isShown());// the end
		assertEquals(1000, bar.getProgress());
	}

	@Test
	public void bufferingShowsItsPercentAndASourceThatFailsSaysSo() {
		// An underrun from 1000 ms lasting 2000 ms shows the loading layout, and the event at 1000
		// ms feeds 45 to the player's buffering listener so the text reads 45%.
		media.scheduleBufferUnderrunAtOffset(1000, 2000);
		media.scheduleEventAtOffset(1000, new ShadowMediaPlayer.MediaEvent() {
			@Override
			public void run(MediaPlayer mp, ShadowMediaPlayer smp) {
				// The app's own listener is read from MediaPlayer's private field, so the 45
				// reaches the app's code.
				ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(mp, "mOnBufferingUpdateListener").onBufferingUpdate(mp, 45);
			}
		});
		VideoPlayActivity a = play();
		assertTrue(a.findViewById(R.id.sdk_load_layout).isShown());
		assertEquals("45%", text(a.getWindow().getDecorView(), R.id.sdk_sdk_ijk_load_buffer_text));
		settle();
		assertFalse(a.findViewById(R.id.sdk_load_layout).isShown());
		media = null;// no source opens
		// play() runs again on this instance, replacing screen and video with the new activity's.
		a = play();
		assertEquals("视频播放错误...", text(a.getWindow().getDecorView(), R.id.sdk_ijk_progress_bar_text));
		assertTrue(a.findViewById(R.id.sdk_ijk_progress_bar_layout).isShown());
		assertFalse(video.isPlaying());
	}

	@Test
	public void pausingSavesThePlayPosition() {
		play();
		// Integer division keeps whole seconds, the form the backend must hold under positions for
		// video 1.
		long seconds = video.getCurrentPosition() / 1000;
		screen.pause();
		settle();
		assertEquals(String.valueOf(seconds), StandIns.backend().user("1").getAsJsonObject("positions").get("1").getAsString());
	}
}
