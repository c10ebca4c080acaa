package cn.com.oblenex.venvy.response;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjOnOpenFailedListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;

import com.fenrotia.resource.R;
import com.fenrotia.resource.utils.DmeoMediaContoller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JjVideoViewTest {
	private Activity activity;
	private JjVideoView view;
	private final int[] events = new int[2];

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new JjVideoView(activity);
		activity.setContentView(view);
		view.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {
			@Override
			public void onJjOpenSuccess() {
				events[0]++;
			}
		});
		view.setOnJjOpenFailedListener(new OnJjOnOpenFailedListener() {
			@Override
			public boolean onJjOpenFailed(int what, int extra) {
				events[1]++;
				return true;
			}
		});
	}

	private static void media(String url, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The quality list the player screen writes: it opens on 1080P, 流畅 (key 3) switches to the 240 source, completion shows the play button. */
	@Test
	public void qualityListPlaysSwitchesAndCompletes() throws Exception {
		media("http://v.example/a-1080.mp4", 10000);
		media("http://v.example/a-240.mp4", 4000);
		File list = File.createTempFile("quality", "");
		list.deleteOnExit();
		FileWriter out = new FileWriter(list);
		out.write("{\"urls\":[{\"SecurityUrl\":\"http://v.example/a-1080.mp4\",\"Resolution\":\"1080\"},"
				+ "{\"SecurityUrl\":\"http://v.example/a-240.mp4\",\"Resolution\":\"240\"}]}");
		out.close();
		HashMap<Integer, String> qualities = new HashMap<Integer, String>();
		qualities.put(0, "超清");
		qualities.put(3, "流畅");
		DmeoMediaContoller controller = new DmeoMediaContoller(activity, false, qualities, null);
		view.setMediaController(controller);
		view.setVideoJjType(4);
		view.setResourceVideo(Uri.parse(list.getPath()));
		idle(500);
		assertEquals(1, events[0]);
		assertTrue(view.isPlaying());
		assertEquals(10000, view.getDuration());

		controller.findViewById(R.id.sdk_media_controller_video_mass).setVisibility(View.VISIBLE);
		controller.findViewById(R.id.sdk_media_controller_video_mass).performClick();
		RadioGroup group = (RadioGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) group.findViewById(3)).performClick();
		idle(500);
		assertEquals(4000, view.getDuration());
		assertTrue(view.isPlaying());

		idle(5000);
		assertFalse(view.isPlaying());
		assertEquals(View.VISIBLE, controller.findViewById(R.id.iv_playbtn).getVisibility());
		assertEquals(0, events[1]);
	}

	/** Given a file that is no quality list, as the player screen does for a downloaded copy, type 4 plays the file itself. */
	@Test
	public void localCopyPlays() throws Exception {
		File copy = File.createTempFile("copy", ".mp4");
		copy.deleteOnExit();
		media(copy.getPath(), 2000);
		view.setVideoJjType(4);
		view.setResourceVideo(Uri.parse(copy.getPath()));
		idle(500);
		assertTrue(view.isPlaying());
		assertEquals(2000, view.getDuration());
	}

	/** A source the player cannot open is reported through onJjOpenFailed, and nothing plays. */
	@Test
	public void openFailureIsReported() {
		view.setResourceVideo(Uri.parse("http://v.example/missing.mp4"));
		idle(500);
		assertEquals(1, events[1]);
		assertEquals(0, events[0]);
		assertFalse(view.isPlaying());
	}
}
