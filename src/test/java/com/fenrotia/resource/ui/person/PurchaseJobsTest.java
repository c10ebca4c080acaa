package com.fenrotia.resource.ui.person;

import android.view.View;
import android.widget.ListView;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.CommonPic;
import com.fenrotia.resource.ui.MainActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.view.DownloadPercentView;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import standin.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job C25: a bought picture is downloaded from the purchase records, paused, resumed and saved. */
public class PurchaseJobsTest extends AppTest {

	@Test
	public void boughtPictureDownloadsPausesResumesAndIsSaved() throws Exception {
		loginAsUser1();
		click(open(MainActivity.class, null), R.id.ll_left);
		click(follow(PersonalPageActivity.class), R.id.rl_purchase);
		ListView list = (ListView) follow(PurchaseRecordsActivity.class).findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("雪山日出(大)", text(row, R.id.tv_name));
		DownloadPercentView ring = (DownloadPercentView) row.findViewById(R.id.downloadView);
		synchronized (StandIns.backend()) { // the server holds its answer, so the pause comes mid-download
			row.findViewById(R.id.iv_download).performClick();
			assertEquals(View.VISIBLE, ring.getVisibility());
			ring.performClick();
		}
		assertEquals(4, ring.getStatus());
		settle();
		File saved = new File(SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.SettingInfo.save_path", "")
				+ "/V播素材/picture/雪山日出_2.jpg");
		assertFalse(saved.exists());
		ring.performClick();
		assertEquals(3, ring.getStatus());
		settle();
		assertEquals(View.GONE, ring.getVisibility());
		try (InputStream in = new URL(((CommonPic) list.getItemAtPosition(0)).getUrl()).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
		}
	}
}
