/*
 * Sharing dialog that sends a fixed web page to WeChat (chat or timeline) or to QQ Zone. Taps go
 * through onClick: the two WeChat texts call shareToWeixin with a scene flag, the QQ text calls
 * shareToQq, and the close icon cancels. The WeChat path uses the application-wide API object on
 * MyApplication, creating it on first use, and sets a shared-preference flag before sending. The
 * QQ path creates a Tencent instance and reports the outcome as toasts through BaseUiListener. The
 * dialog stays open after a share is started.
 */
package com.fenrotia.resource.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrotia.resource.R;
import com.fenrotia.resource.application.MyApplication;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.utils.WeiChatUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShareDialog extends AlertDialog implements
		android.view.View.OnClickListener {

	private TextView tv_weixin;
	private TextView tv_weibo;
	private TextView tv_friend;
	private TextView tv_qq;
	private ImageView iv_close;
	private Context mContext;
	/**
	 * Null until the first QQ share, replaced on each QQ share, and cleared by closeqq.
	 */
	private Tencent mTencent;

	/**
	 * Keeps the context for SDK calls and toasts; shareToQq casts it to Activity, so a
	 * non-Activity context fails there with ClassCastException.
	 */
	public ShareDialog(Context context,String mString) {
		super(context);
		this.mContext=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBlurEffect();
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_share);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
		tv_friend = (TextView) findViewById(R.id.tv_friend);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		tv_weixin.setOnClickListener(this);
		tv_weibo.setOnClickListener(this);
		tv_friend.setOnClickListener(this);
		tv_qq.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	}

	/**
	 * 模糊背景效果
	 */
	protected void setBlurEffect() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1f;
		// Darker than the other dialogs: 0.8 on the 0 to 1 scale.
		lp.dimAmount = 0.8f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_weixin:
			shareToWeixin(true);
			break;
		case R.id.tv_friend:
			shareToWeixin(false);
			break;
		case R.id.tv_qq:
			shareToQq();
			break;
		case R.id.iv_close:
			cancel();
			break;

		default:
			break;
		}
	}

	/**
	 * isSession true targets a single chat (WXSceneSession); false targets the timeline.
	 */
	private void shareToWeixin(boolean isSession) {
		// Written first, so the flag ends up true even when WeChat is not installed and nothing is
		// sent.
		SharedPreferencesUtil.setPrefBoolean(
				"com.fenrotia.resource.common.WeiChatBack", true);
		// Creates the shared API object once; later shares reuse it.
		if (MyApplication.getInstance().mWeixinAPI == null) {
			MyApplication.getInstance().mWeixinAPI = WXAPIFactory
					.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",
							true);
		}
		if (!MyApplication.getInstance().mWeixinAPI.isWXAppInstalled()) {
			Toast.makeText(mContext, "没有安装微信", Toast.LENGTH_LONG).show();
		} else {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://www.videoapp.example/appdownload";
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "V播点播";
			msg.description = "V播点播";
			Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.ic_launcher);
			msg.thumbData = WeiChatUtil.bmpToByteArray(thumb, true);
					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// Tags the request with "webpage" followed by the current millisecond clock
					// value, so requests made at different milliseconds carry different tags.
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = isSession ? SendMessageToWX.Req.WXSceneSession
							: SendMessageToWX.Req.WXSceneTimeline;
					MyApplication.getInstance().mWeixinAPI.sendReq(req);
		}
	}
	
	/**
	 * A null type yields just the millisecond timestamp.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	private void shareToQq() {
		final Bundle params = new Bundle();
		// Bundle keys and the numeric values for req_type and cflag are read by the Tencent SDK.
		params.putInt("req_type", 1);
		params.putString("title", "V播点播");// 标题
		params.putString("summary", "V播点播");// 摘要
		params.putString("targetUrl",
				"http://www.videoapp.example/appdownload");// 内容地址

		ArrayList<String> imageUrls = new ArrayList<String>();
		String info = "http://media-cdn.tripadvisor.com/media/photo-s/01/3e/05/40/the-sandbar-that-links.jpg";
		imageUrls.add(info);
		params.putStringArrayList("imageUrl", imageUrls);

		params.putInt("cflag", 1);
		// A new Tencent instance is made on each share, replacing any earlier one in mTencent.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
		// The cast needs mContext to be an Activity; the result arrives at a new BaseUiListener.
		mTencent.shareToQzone((Activity)mContext, params, new BaseUiListener());
	}
	
	/**
	 * Turns each share outcome into a short toast shown for 1900 ms.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// The response is cast to JSONObject but not read further; only the success toast
			// follows.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			ToastCustom.showToast(mContext, "分享成功", 1900);
		}

		@Override
		public void onError(UiError e) {
			// A missing errorDetail is shown as a fixed message; otherwise the SDK's detail text
			// is shown.
			if( e.errorDetail==null){
				ToastCustom.showToast(mContext, "没有qq", 1900);
			}else{
				ToastCustom.showToast(mContext, e.errorDetail, 1900);
			}
			
		}

		@Override
		public void onCancel() {
			ToastCustom.showToast(mContext, "取消分享", 1900);
		}
	}

	/**
	 * Drops the dialog's reference to the Tencent instance; nothing else is closed here.
	 */
	public void closeqq() {
		if (mTencent != null) {
			mTencent = null;
		}
	}
	
	private class ExecuteAsyncTask extends
			AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
}
