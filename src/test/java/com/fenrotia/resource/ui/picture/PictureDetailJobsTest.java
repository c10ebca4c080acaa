/*
 * Opens the picture detail screen with an Intent carrying a picture id and checks what it shows.
 * It also checks that viewing adds the picture to user 1's history in the backend, and that
 * picking an unbought size leads to an unpaid PayActivity while the purchase list stays unchanged.
 * A free size of another picture must download into the chosen folder. Sizes are picked by
 * clicking children of lv_picType by index, and settle() moves pending work along between steps.
 */
package com.fenrotia.resource.ui.picture;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.person.PayActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picture detail, buying a size (not paid), downloading a free picture. */
public class PictureDetailJobsTest extends AppTest {

	private static Intent detail(String id) {
		// Puts the picture id under the detail screen's PICID_DATA extra key.
		return new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class).putExtra(PictureDetailActivity.PICID_DATA, id);
	}

	@Test
	public void detailShowsPictureTagsEquipmentRelatedAndRecordsHistory() {
		loginAsUser1();
		PictureDetailActivity d = open(PictureDetailActivity.class, detail("2"));
		assertEquals("雪山日出", text(d.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("摄影师小王", text(d.getWindow().getDecorView(), R.id.tv_author));
		assertEquals("风景", text(d.getWindow().getDecorView(), R.id.tv_sort));
		ViewGroup tags = (ViewGroup) d.findViewById(R.id.fl_flow);
		assertEquals("雪山", ((TextView) tags.getChildAt(0)).getText().toString());
		assertEquals("日出", ((TextView) tags.getChildAt(1)).getText().toString());
		assertEquals("尼康 D810", text(d.getWindow().getDecorView(), R.id.tv_equipName2));
		// User 1's history list, fetched with "1" as the third argument (the video test uses "0"),
		// must have picture 2 first.
		assertEquals("2", StandIns.backend().ids("1", "history", "1").get(0));
		AdapterView<?> related = (AdapterView<?>) d.findViewById(R.id.lv_hoList);
		// Three related pictures are listed; clicking the first must open another detail screen,
		// for 竹林小径.
		assertEquals(3, related.getAdapter().getCount());
		related.performItemClick(related.getChildAt(0), 0, 0);
		PictureDetailActivity next = follow(PictureDetailActivity.class);
		assertEquals("竹林小径", text(next.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void buyingAnotherSizeIsNotPaidAndTheDetailStaysUnbought() {
		loginAsUser1();
		// The test keeps the controller so it can pause the detail while PayActivity is on top and
		// resume it afterwards.
		ActivityController<PictureDetailActivity> c = Robolectric.buildActivity(PictureDetailActivity.class, detail("2")).setup();
		settle();
		PictureDetailActivity d = c.get();
		assertEquals("已购买", text(d.getWindow().getDecorView(), R.id.bt_buyNow));// user 1 bought the big size
		((ViewGroup) d.findViewById(R.id.lv_picType)).getChildAt(1).performClick();
		assertEquals("立即购买", text(d.getWindow().getDecorView(), R.id.bt_buyNow));
		click(d, R.id.bt_buyNow);
		c.pause();
		PayActivity pay = follow(PayActivity.class);
		// The pay screen must show ¥20 for that size.
		assertEquals("¥20", text(pay.getWindow().getDecorView(), R.id.tv_money));
		click(pay, R.id.bt_ok);
		assertEquals("支付未成功，订单未付款", text(pay.getWindow().getDecorView(), R.id.tv_content));
		click(pay, R.id.bt_done);
		assertTrue(pay.isFinishing());
		// On resume the button must still read 立即购买, and user 1 must still have exactly one
		// purchase.
		c.resume();
		settle();
		assertEquals("立即购买", text(d.getWindow().getDecorView(), R.id.bt_buyNow));
		assertEquals(1, StandIns.backend().ids("1", "buys", "1").size());
	}

	@Test
	public void downloadFreePictureToChosenFolder() {
		loginAsUser1();
		// A folder under the app's files dir is stored as the save path, so the file is expected
		// under chosen/V播素材/picture/.
		File chosen = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chosen");
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.SettingInfo.save_path", chosen.getPath());
		PictureDetailActivity d = open(PictureDetailActivity.class, detail("5"));
		((ViewGroup) d.findViewById(R.id.lv_picType)).getChildAt(2).performClick();
		assertEquals("下载", text(d.getWindow().getDecorView(), R.id.bt_buyNow));
		click(d, R.id.bt_buyNow);
		assertEquals("文件开始下载，下载完成后可进入 V播素材 文件夹内查看", toast());
		File file = new File(chosen, "V播素材/picture/老人与茶_5.jpg");
		// Settles at most 10 times, stopping once the file has data.
		for (int i = 0; i < 10 && file.length() == 0; i++) {
			settle();
		}
		BitmapFactory.Options small = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the image header, filling outWidth without decoding
		// pixels.
		small.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), small);
		assertEquals(96, small.outWidth);// the chosen size: the server's small one is 96 wide
		click(d, R.id.bt_buyNow);// again: asks before overwriting
		assertEquals(d.getString(R.string.album_list_pic_dialog), text(dialog().getWindow().getDecorView(), R.id.tv_content));
	}
}
