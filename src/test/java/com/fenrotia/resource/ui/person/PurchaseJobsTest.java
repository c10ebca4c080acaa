/*
 * Drives the purchase records screen as user 1 under Robolectric, reached through Main's left
 * button and the personal page, and checks bought downloads against what StandIns.backend()
 * serves. The first test holds the backend's monitor so a picture download is still running when
 * its ring is tapped to pause it. It then resumes the download and compares the saved bytes with
 * the served file. The second test removes a picture from the backend's store so its download
 * fails, then switches to the video tab and checks that a video is saved under video/.
 */
package com.fenrotia.resource.ui.person;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.CommonPic;
import com.fenrotia.resource.ui.MainActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.view.DownloadPercentView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import standin.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A bought picture is downloaded from the purchase records, paused, resumed and saved. */
public class PurchaseJobsTest extends AppTest {

	@Test
	public void boughtPictureDownloadsPausesResumesAndIsSaved() throws Exception {
		loginAsUser1();
		click(open(MainActivity.class, null), R.id.ll_left);
		click(follow(PersonalPageActivity.class), R.id.rl_purchase);
		ListView list = (ListView) follow(PurchaseRecordsActivity.class).findViewById(R.id.listView);
		// getView with a null convertView builds the first row straight from the adapter, so taps
		// on it reach the adapter's listeners without the list being laid out.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("雪山日出(大)", text(row, R.id.tv_name));
		DownloadPercentView ring = (DownloadPercentView) row.findViewById(R.id.downloadView);
		// Both the start tap and the pause tap happen while this thread holds the backend's
		// monitor, so the pause lands before the monitor is released at the end of the block.
		synchronized (StandIns.backend()) { // the server holds its answer, so the pause comes mid-download
			row.findViewById(R.id.iv_download).performClick();
			assertEquals(View.VISIBLE, ring.getVisibility());
			ring.performClick();
		}
		// The test expects status 4 after the pausing tap, and no file at the target path even
		// after settling.
		assertEquals(4, ring.getStatus());
		settle();
		// The row title 雪山日出(大) is expected as the file 雪山日出_2.jpg under the stored save path.
		File saved = new File(SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.SettingInfo.save_path", "")
				+ "/V播素材/picture/雪山日出_2.jpg");
		assertFalse(saved.exists());
		// A second tap on the same ring resumes; status 3 is expected straight after, and once
		// settled the ring is hidden.
		ring.performClick();
		assertEquals(3, ring.getStatus());
		settle();
		assertEquals(View.GONE, ring.getVisibility());
		// The reference bytes are fetched again from the row item's own URL, so the comparison
		// holds for whatever file the backend serves.
		try (InputStream in = new URL(((CommonPic) list.getItemAtPosition(0)).getUrl()).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}
	}

	/** A download the server refuses gives its message and a ring that starts again; a video is saved under video/. */
	@Test
	public void refusedDownloadResetsTheRingAndBoughtVideoIsSaved() {
		loginAsUser1();
		// Points the save path at the app's external files dir, so the video's expected file can
		// be built from a known folder.
		String dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath();
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.SettingInfo.save_path", dir);
		PurchaseRecordsActivity screen = open(PurchaseRecordsActivity.class, null);
		// This is removed after the screen has loaded its records, so the row still offers the
		// picture but the download request is answered with 404.
		StandIns.backend().store().getAsJsonArray("pictures").remove(1); // picture 2 is gone from the server
		ListView pics = (ListView) screen.findViewById(R.id.listView);
		View row = pics.getAdapter().getView(0, null, pics);
		row.findViewById(R.id.iv_download).performClick();
		settle();
		assertEquals("下载失败（404）", toast());
		// Status 1 is what the ring must report once the failed download has reset it.
		assertEquals(1, ((DownloadPercentView) row.findViewById(R.id.downloadView)).getStatus());

		click(screen, R.id.bt_video);
		// The video tab shows a grid, so it is cast to AdapterView rather than ListView.
		AdapterView<?> videos = (AdapterView<?>) screen.findViewById(R.id.gridview);
		row = videos.getAdapter().getView(0, null, videos);
		assertEquals("城市夜景延时", text(row, R.id.tv_name));
		row.findViewById(R.id.iv_download).performClick();
		settle();
		// The video name follows the same pattern as pictures, the title then _ then the id 4, but
		// under video/.
		assertTrue(new File(dir + "/V播素材/video/城市夜景延时_4.mp4").exists());
		assertEquals(View.GONE, row.findViewById(R.id.downloadView).getVisibility());
	}
}
