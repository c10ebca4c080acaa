/*
 * Checks the picture detail screen and the video player against the backend's seed material. Each
 * screen is opened directly with an intent that carries the item id. Tests then tap checkboxes,
 * related and shop links, the report form, album lists and the download button, comparing screen
 * texts, toasts and the backend's lists. mine turns one of user 1's id lists into text, so one
 * string comparison can check several lists at once. Row taps and row texts go through
 * SearchJobsTest's tap and texts helpers.
 */
package com.fenrotia.resource.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.fenrotia.resource.AppTest;
import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.album.AlbumListPicActivity;
import com.fenrotia.resource.ui.album.AlbumListPicDetailActivity;
import com.fenrotia.resource.ui.album.AlbumListVideoActivity;
import com.fenrotia.resource.ui.album.AlbumListVideoDetailActivity;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;
import com.fenrotia.resource.ui.picture.ResourceRelatedPicActivity;
import com.fenrotia.resource.ui.video.ResourceRelatedVideoActivity;
import com.fenrotia.resource.ui.video.VideoPlayActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandIns;

import static com.fenrotia.resource.ui.search.SearchJobsTest.tap;
import static com.fenrotia.resource.ui.search.SearchJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a picture detail or in the player, and the albums. */
public class MaterialJobsTest extends AppTest {

	/**
	 * The picture id travels under PICID_DATA, while the video id uses a literal extra key. Both
	 * go through open, so the first requests have finished when the screen is returned.
	 */
	private static PictureDetailActivity picture(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureDetailActivity.class);
		return open(PictureDetailActivity.class, intent.putExtra(PictureDetailActivity.PICID_DATA, id));
	}

	private static VideoPlayActivity video(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
		return open(VideoPlayActivity.class, intent.putExtra("com.fenrotia.resource.ui.video.VideoPlayActivity.video_id", id));
	}

	private static boolean checked(Activity screen, int id) {
		return ((CheckBox) screen.findViewById(id)).isChecked();
	}

	/**
	 * Returns the list's toString, for example "[3]" for one id or "[]" for none, ready to be
	 * joined into one expected string.
	 */
	private static String mine(String list, String type) {
		return StandIns.backend().ids("1", list, type).toString();
	}

	@Test
	public void collectAndPraiseOnPictureDetailAndInPlayer() {
		// Without a login, the collect tap is refused with a toast and the box stays unchecked.
		// After loginAsUser1, picture 3 reopens already collected and praised.
		PictureDetailActivity detail = picture("3");
		click(detail, R.id.cb_collect);
		assertEquals("请先登录", toast());
		assertFalse(checked(detail, R.id.cb_collect));
		loginAsUser1();
		detail = picture("3");
		assertTrue(checked(detail, R.id.cb_collect) && checked(detail, R.id.cb_favor));
		click(detail, R.id.cb_collect);
		click(detail, R.id.cb_favor);
		// Tapping both boxes removes picture 3 from both of user 1's lists under type "1", so both
		// print as "[]".
		assertEquals("[] []", mine("collects", "1") + " " + mine("praises", "1"));
		// A second praise tap adds the praise back, and a reopened detail shows it praised but not
		// collected.
		click(detail, R.id.cb_favor);
		detail = picture("3");
		assertTrue(!checked(detail, R.id.cb_collect) && checked(detail, R.id.cb_favor));
		VideoPlayActivity player = video("1");
		// Video 1 opens collected but not praised. After both taps, the collects under type "0"
		// are empty and the praises under type "0" hold 1, while the picture praise from above is
		// still [3] under type "1".
		assertTrue(checked(player, R.id.cb_collect) && !checked(player, R.id.cb_favor));
		click(player, R.id.cb_collect);
		click(player, R.id.cb_favor);
		assertEquals("[3] [] [1]", mine("praises", "1") + " " + mine("collects", "0") + " " + mine("praises", "0"));
	}

	@Test
	public void relatedByEquipment() {
		// Picture 7's first equipment name is shown, and its related link lists one picture. texts
		// joins row texts with commas, so video 1's related link must list exactly those two
		// titles in that order.
		PictureDetailActivity detail = picture("7");
		assertEquals("大疆 精灵3", text(detail.getWindow().getDecorView(), R.id.tv_equipName1));
		click(detail, R.id.iv_related1);
		ResourceRelatedPicActivity related = follow(ResourceRelatedPicActivity.class);
		assertEquals("航拍立交桥", texts(related.findViewById(R.id.listView), R.id.tv_name));
		click(video("1"), R.id.iv_related1);
		ResourceRelatedVideoActivity videos = follow(ResourceRelatedVideoActivity.class);
		assertEquals("森林晨雾,早餐店的清晨", texts(videos.getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void equipmentShopAppAbsent() {
		PictureDetailActivity detail = picture("7");
		// The shop link of the second equipment only toasts that the shop app is not installed,
		// and starts no activity.
		click(detail, R.id.iv_shop2);
		assertEquals(detail.getString(R.string.uninstalled_shop_app), toast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void reportPicture() {
		loginAsUser1();
		click(picture("7"), R.id.tv_report);
		ReportActivity report = follow(ReportActivity.class);
		View root = report.getWindow().getDecorView();
		assertEquals("摄影师小王", text(root, R.id.tv_report_name));
		// Submitting before a type is chosen is refused. Tapping a type's grid text and adding a
		// description then submits, and the screen closes.
		click(report, R.id.tv_report_submit);
		assertEquals("请选择举报类型", toast());
		tap(root, R.id.tv_report_grid_text, "侵犯版权");
		type(report, R.id.et_report_description, "盗图");
		click(report, R.id.tv_report_submit);
		assertEquals("举报成功", toast());
		assertTrue(report.isFinishing());
		JsonArray reports = StandIns.backend().store().getAsJsonArray("reports");
		JsonObject last = reports.get(reports.size() - 1).getAsJsonObject();
		// The last stored report's fields are joined with spaces: user 1, picture 7 in the videoid
		// field, then itemid, content and type, so one comparison covers all five.
		assertEquals("1 7 2 盗图 5", last.get("custuserid").getAsString() + " " + last.get("videoid").getAsString() + " "
				+ last.get("itemid").getAsString() + " " + last.get("content").getAsString() + " " + last.get("type").getAsString());
	}

	@Test
	public void pictureAlbum() {
		// Main's topic button leads to the picture album list. An album's grid lists three titles,
		// and tapping one opens the detail with id "1".
		click(open(MainActivity.class, null), R.id.bt_topic);
		AlbumListPicActivity albums = follow(AlbumListPicActivity.class);
		tap(albums.getWindow().getDecorView(), R.id.tv_name, "春日花开");
		AlbumListPicDetailActivity album = follow(AlbumListPicDetailActivity.class);
		View grid = album.findViewById(R.id.gridview);
		assertEquals("西湖春色,竹林小径,草原骏马", texts(grid, R.id.tv_title));
		tap(grid, R.id.tv_title, "竹林小径");
		assertEquals("1", follow(PictureDetailActivity.class).getIntent().getStringExtra(PictureDetailActivity.PICID_DATA));
	}

	@Test
	public void videoAlbum() {
		MainActivity main = open(MainActivity.class, null);
		click(main, R.id.ll_original);
		// ll_original switches Main to its second fragment, fragment index 1. Its topic button is
		// clicked directly, and performClick does not settle, so settle follows.
		main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.bt_topic).performClick();
		settle();
		AlbumListVideoActivity albums = follow(AlbumListVideoActivity.class);
		tap(albums.getWindow().getDecorView(), R.id.tv_title, "航拍中国");
		AlbumListVideoDetailActivity album = follow(AlbumListVideoDetailActivity.class);
		View grid = album.findViewById(R.id.gridview);
		assertEquals("航拍长城,城市夜景延时", texts(grid, R.id.tv_name));
		tap(grid, R.id.tv_name, "航拍长城");
		assertEquals("航拍长城", text(follow(VideoPlayActivity.class).getWindow().getDecorView(), R.id.tv_title));
	}

	@Test
	public void downloadFreeVideo() {
		// The save-path preference points at a folder in the app's files dir, so the download
		// lands in that folder's V播素材/video subfolder under the title and id.
		File chosen = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chosen");
		SharedPreferencesUtil.setPrefString("com.fenrotia.resource.common.SettingInfo.save_path", chosen.getPath());
		VideoPlayActivity player = video("1");
		assertEquals("下载", text(player.getWindow().getDecorView(), R.id.bt_buyNow));
		click(player, R.id.bt_buyNow);
		assertEquals("文件开始下载，下载完成后可进入 V播素材 文件夹内查看", toast());
		File file = new File(chosen, "V播素材/video/海浪慢镜头_1.mp4");
		// Settles up to ten more times until the file has bytes, because the download keeps
		// running after click's own settle.
		for (int i = 0; i < 10 && file.length() == 0; i++) {
			settle();
		}
		assertTrue(file.length() > 0);
		// A second tap on the same video shows a dialog with the album_list_video_dialog text
		// instead of downloading again.
		click(player, R.id.bt_buyNow);
		assertEquals(player.getString(R.string.album_list_video_dialog), text(dialog().getWindow().getDecorView(), R.id.tv_content));
	}
}
