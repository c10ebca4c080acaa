/*
 * Collects a nickname and optional avatar to finish registration, using the phone and password
 * passed in as the userphone and userpw extras. The avatar comes from the camera (request 12) or
 * gallery (request 11) and goes through a square crop (request 13); the returned bitmap is saved
 * under Constants.PHOTO_PATH and its path is kept in imgUrl. The done button checks the nickname
 * length and posts a register request carrying the nickname, the credentials and imgUrl as a file
 * parameter. On success the returned user record is stored, close broadcasts go out to the earlier
 * registration screens, and MainActivity opens.
 */
package com.fenrotia.resource.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.common.Constants;
import com.fenrotia.resource.dialog.ChoosePhotoDialog;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.LoginInfo;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.GetUserInfo;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.utils.FileUtils;
import com.fenrotia.resource.utils.ImageTools;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.TextUtils;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImprovePersonInforActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private Button bt_done;
	private CircleImageView iv_userPic;
	private EditText et_nickname;
	private String userPhone, userPw;
	/**
	 * Crop output size in pixels, passed to cropImageUri for both the camera and gallery paths.
	 */
	private static final int outputX = 250;
	private static final int outputY = 250;
	/**
	 * Full path of the file the camera is asked to write; set by TakePicture and read back when
	 * request 12 returns.
	 */
	private String imgDir = null;
	/**
	 * Starts empty, so registering without choosing a picture sends an empty photo path.
	 */
	private String imgUrl = "";

	/**
	 * Inclusive bounds on the nickname's count from TextUtils.getCharacterNum: 4 and 15 pass, 3
	 * and 16 fail.
	 */
	private static final int EDITMIN = 4;
	private static final int EDITMAX = 15;

	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_improve_person_infor;
	}

	private void initView() {
		setTitleString(getResources().getString(R.string.improve_person_infor));
		hideTopRightButton();
		bt_done = (Button) findViewById(R.id.bt_done);
		iv_userPic = (CircleImageView) findViewById(R.id.iv_userPic);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
	}

	private void initListener() {
		bt_done.setOnClickListener(this);
		iv_userPic.setOnClickListener(this);
	}

	private void initData() {
		userPhone = getIntent().getStringExtra("userphone");
		userPw = getIntent().getStringExtra("userpw");
	}

	/**
	 * Runs only after a result of 1; reads the "querry" array of the reply as LoginInfo records
	 * and saves them with GetUserInfo before leaving.
	 */
	private void updateLongin(JsonObject obj) {

		List<LoginInfo> listtemp = JsonUtils.fromJson(obj
				.getAsJsonArray("querry").toString(),
				new TypeToken<List<LoginInfo>>() {
				});
		GetUserInfo.saveUserInfor(listtemp);
		// The close broadcasts go out first so the registration screens listening for them finish,
		// and only then is MainActivity started.
		closeActivity();

		// 跳转主页
		Intent intent = new Intent(ImprovePersonInforActivity.this,
				MainActivity.class);
		startActivity(intent);
	}

	private void closeActivity() {
		// Each action must match the receiver filter of the screen to close; the RegisterActivity
		// string equals ForgetPasswordActivity.CLOSE_TAG, so that screen closes too if it is open.
		Intent intent1 = new Intent();
		intent1.setAction("com.fenrotia.resource.ui.ChooseActivity.closetag");
		sendBroadcast(intent1);
		Intent intent2 = new Intent();
		intent2.setAction("com.fenrotia.resource.ui.RegisterActivity.closetag");
		sendBroadcast(intent2);
		finish();
	}

	/**
	 * Copies the first record's fields into shared preferences, taking username and password from
	 * the intent extras rather than from the reply; an empty list would throw on get(0).
	 */
	private void saveUserInfor(List<LoginInfo> mUserInfors) {

		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.id",
				mUserInfors.get(0).getId());

		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.birth",
				mUserInfors.get(0).getBirth());

		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.sex",
				mUserInfors.get(0).getSex());

		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.username",
				userPhone);

		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.status",
				mUserInfors.get(0).getStatus());

		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.nickname",
				mUserInfors.get(0).getNickname());

		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.createdate",
				mUserInfors.get(0).getCreatedate());

		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.enddate",
				mUserInfors.get(0).getEnddate());

		SharedPreferencesUtil.setPrefString("com.fenrotia.video.common.UserInfo.photo",
				mUserInfors.get(0).getPhoto());

		SharedPreferencesUtil
				.setPrefString("com.fenrotia.video.common.UserInfo.password", userPw);

	}

	// 响应点击事件
	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {

	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_userPic:
			// 选择头像事件
			chooseHeadPic();
			break;
		case R.id.bt_done:
			clickDone();
			break;
		default:
			break;
		}
	}

	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int id) {

		}

		@Override
		public Object doInBackground(Object object, int id) {

			String reString = null;
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", userPhone);
				params.put("password", userPw);
				// object is the nickname text passed by clickDone.
				params.put("nickname", object.toString());

				Map<String, String> paramsFile = new HashMap<String, String>();
				// The photo goes in the file map, separate from the text fields; its value is the
				// local path, empty if no avatar was chosen.
				paramsFile.put("photo", imgUrl);
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getMemberURL("register"), params,
						paramsFile, "UTF-8");

				Log.i("myLog", "注册：：：" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object object, int id) {

			if (Tool.isEmpty(object)) {
				DialogUtils.DismissProgressDialog();
			} else {

				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(object.toString())
						.getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 shows the server's content text and leaves the user on this screen to
				// retry; result 1 continues into updateLongin.
				if (res.getResult() == 0) {
					ToastCustom.showToast(ImprovePersonInforActivity.this,
							res.getContent(), 1900);
				} else if (res.getResult() == 1) {
					if (id == 0) {
						updateLongin(obj);
					}

				}
				// The dialog opened in clickDone is closed on every non-empty reply, after
				// updateLongin has already run on success.
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
		}
	};

	private void clickDone() {
		if (isNotNull()) {
			DialogUtils.startProgressDialog(this);
			exeRequest(0, et_nickname.getText().toString(), interactive);
		}
	}

	/**
	 * Checks run in the order empty, too short, too long, so only the first failure is shown.
	 */
	private boolean isNotNull() {
		if (Tool.isEmpty(et_nickname.getText().toString())) {
			ToastCustom.showToast(this, R.string.judge_nickname_not, 1900);
			return false;
		} else if (TextUtils.getCharacterNum(et_nickname.getText().toString()) < EDITMIN) {
			ToastCustom.showToast(this, R.string.judge_nickname_little, 1900);
			return false;
		} else if (TextUtils.getCharacterNum(et_nickname.getText().toString()) > EDITMAX) {
			ToastCustom.showToast(this, R.string.judge_nickname_max, 1900);
			return false;
		}
		return true;
	}

	private void chooseHeadPic() {
		ChoosePhotoDialog mChoosePhotoDialog = new ChoosePhotoDialog(this,
				new ChoosePhotoDialog.CallBackListener() {

					@Override
					public void clickTackPhoto() {
						TakePicture();

					}

					@Override
					public void clickLocation() {
						PickPicture();

					}
				});
		mChoosePhotoDialog.show();

	}

	private void PickPicture() {
		Intent pickAlbumIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pickAlbumIntent.setType("image/*");
		// Request code 11 routes the picked image to the gallery branch of onActivityResult.
		startActivityForResult(pickAlbumIntent, 11);
	}

	/**
	 * 拍照获取图片
	 */
	public void TakePicture() {
		try {

			// The current time in milliseconds names the file, so each capture gets a new name and
			// imgDir points at it.
			String imgName = System.currentTimeMillis() + ".jpg";
			imgDir = Constants.PHOTO_PATH + imgName;

			FileUtils.isExist(Constants.PHOTO_PATH);
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to this file URI instead of returning it in the
			// result intent.
			Uri uri = Uri.fromFile(new File(Constants.PHOTO_PATH, imgName));
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent2, 12);
		} catch (ActivityNotFoundException ex) {
			ToastCustom.showToast(this, R.string.openCameraError, 1900);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, requestCode, data);

		// Cancelled or failed results do nothing, so a picture chosen earlier stays in imgUrl.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 相册返回事件
			case 11:
				try {
					Uri PPicUri = data.getData();
					Cursor cursor = getContentResolver().query(PPicUri, null,
							null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					cursor.close();

					Uri uriPicPath = Uri.parse("file://" + path);
					cropImageUri(uriPicPath, outputX, outputY, 13);

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				break;

			// 拍照返回事件
			case 12:
				// The captured file lives on external storage, so cropping is skipped when that
				// storage is not mounted.
				String sdState = Environment.getExternalStorageState();
				if (sdState.equals(Environment.MEDIA_MOUNTED)) {
					Uri uriPic = Uri.parse("file://" + imgDir);
					cropImageUri(uriPic, outputX, outputY, 13);
				}
				break;
			case 13:
				// 取得相片，并保存
				data.getData();
				data.getExtras().get("data");
				data.getParcelableExtra("data");
				// The cropped bitmap arrives in the "data" extra because cropImageUri asks for
				// return-data; it is saved under a fresh timestamp name, and that path becomes
				// imgUrl and the preview.
				String photoName = System.currentTimeMillis() + ".jpg";
				Bitmap photoBitmap = (Bitmap) data.getExtras().get("data");
				ImageTools.savePhotoToSDCard(Constants.PHOTO_PATH, photoName,
						photoBitmap);
				imgUrl = Constants.PHOTO_PATH + photoName;
				iv_userPic.setImageURI(Uri.parse(imgUrl));

				break;
			default:
				break;
			}
		}
	}

	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// aspectX and aspectY of 1 fix a square crop, and the result comes back to
		// onActivityResult under the given request code, which is 13 for both sources.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

}
