/*
 * Presents a dimmed full-screen panel that shares a title and URL, passed in as intent extras, to
 * a WeChat chat, the WeChat timeline, Weibo or QQ Zone. Each share button checks the network
 * first, sets type to record the target and calls the matching share method; the close icon just
 * finishes. Weibo results arrive as new intents handed to handleWeiboResponse, and QQ results
 * arrive through onActivityResult, which forwards them only when type is 1. Successful Weibo and
 * QQ shares call HttpUtil.setIntegral(41, ...) and show a toast. The WeChat and Tencent API
 * objects are kept on the application instance and created on first use.
 */
package com.fenrotia.resource.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mivanor.library.utils.NetworkTools;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrotia.resource.R;
import com.fenrotia.resource.application.MyApplication;
import com.fenrotia.resource.utils.AccessTokenKeeper;
import com.fenrotia.resource.utils.HttpUtil;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShareActivity extends Activity implements View.OnClickListener,IWeiboHandler.Response{
	private TextView tv_weixin;
	private TextView tv_weibo;
	private TextView tv_friend;
	private TextView tv_qq;
	private ImageView iv_close;
	/**
	 * Last chosen target: -1 none, 0 WeChat, 1 QQ, 2 Weibo. onActivityResult reads it to route
	 * results.
	 */
	private int type=-1;
	private String shareTitle;
	private String shareUrl;
	private String shareImg;
	private IWeiboShareAPI  mWeiboShareAPI = null;
	/**
	 * Intent extra keys callers use for the shared title, link and image URL.
	 */
	public static final String TAG_TITLE = "com.fenrotia.video.ui.ShareActivity.tag_title"; 
	public static final String TAG_URL = "com.fenrotia.video.ui.ShareActivity.tag_url";
	public static final String TAG_URL_IMG = "com.fenrotia.video.ui.ShareActivity.tag_url_img";
	private BaseUiListener mBaseUiListener;
	   @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must run before setContentView, which init calls.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setBlurEffect();
			init();
			 // init creates mWeiboShareAPI, so this check must come after it. On recreation the
			 // launching intent may carry a pending Weibo result.
			 if (savedInstanceState != null) {
		            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		        }
		}
	   
	   @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        // The Weibo client returns its result in a new intent; this activity, acting as
	        // Response, receives it in onResponse.
	        mWeiboShareAPI.handleWeiboResponse(intent, this);
	    }
	  
	   private void init(){
		   setContentView(R.layout.dialog_share);
		   shareTitle=getIntent().getStringExtra(TAG_TITLE);
		   shareUrl=getIntent().getStringExtra(TAG_URL);
		   shareImg=getIntent().getStringExtra(TAG_URL_IMG);
		   tv_weixin=(TextView)findViewById(R.id.tv_weixin);
		   tv_weibo=(TextView)findViewById(R.id.tv_weibo);
		   tv_friend=(TextView)findViewById(R.id.tv_friend);
		   tv_qq=(TextView)findViewById(R.id.tv_qq);
		   iv_close=(ImageView)findViewById(R.id.iv_close);
		   tv_weixin.setOnClickListener(this);
		   tv_weibo.setOnClickListener(this);
		   tv_friend.setOnClickListener(this);
		   tv_qq.setOnClickListener(this);
		   iv_close.setOnClickListener(this);
				initWeibo();
	   }
	   
	   private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasWebpage,
	            boolean hasMusic, boolean hasVideo, boolean hasVoice) {
	        // Only hasText is read here: the message carries the title-and-URL text object, and
	        // the transaction id is the current time in milliseconds.
	        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
	        if (hasText) {
	            weiboMessage.textObject = getTextObj();
	        }
	        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
	        request.transaction = String.valueOf(System.currentTimeMillis());
	        request.multiMessage = weiboMessage;
	        mWeiboShareAPI.sendRequest(this, request);
	    }
	   
	   private void initWeibo(){
		    // The app must be registered with the Weibo SDK before sendRequest is used.
		    mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		    mWeiboShareAPI.registerApp();
	   }
	   
	   protected void setBlurEffect() {
			Window window = getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// Keeps the panel fully opaque while dimming the activity behind it by 80 percent; the
			// screen stays on while the panel shows.
			lp.alpha = 1.0F;
			lp.dimAmount = 0.8F;// 设置模糊区域背景透明度
			window.setAttributes(lp);// 把属性设置给窗口
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_weixin:
				if (!NetworkTools.isNetworkAvailable(this)){
					ToastCustom.showToast(ShareActivity.this, "请先连接网络！", 1900);
				} else {
					type=0;
					shareToWeixin(true);
				}
				
				break;
			case R.id.tv_weibo:
				if (!NetworkTools.isNetworkAvailable(this)){
					ToastCustom.showToast(ShareActivity.this, "请先连接网络！", 1900);
				} else {
					type=2;
					// With the Weibo client installed the share goes through it; otherwise
					// shareToWeibo sends the share with web authorization.
					if(mWeiboShareAPI.isWeiboAppInstalled()){
					sendMultiMessage(true,true,true,false,true,false);
					}else{
						shareToWeibo();	
					}
				}
				
				break;
			case R.id.tv_friend:
				if (!NetworkTools.isNetworkAvailable(this)){
					ToastCustom.showToast(ShareActivity.this, "请先连接网络！", 1900);
				}else{
					type=0;
					shareToWeixin(false);
				}
				
				break;
			case R.id.tv_qq:
				if (!NetworkTools.isNetworkAvailable(this)){
					ToastCustom.showToast(ShareActivity.this, "请先连接网络！", 1900);
				} else {
					type=1;
					shareToQq();
				}
				
				break;
			case R.id.iv_close:
				finish();
				break;

			default:
				break;
			}
		}
		
		private void shareToWeixin(boolean flag){
			// Stores a preference flag set to true before the WeChat request is sent.
			SharedPreferencesUtil.setPrefBoolean("com.fenrotia.resource.common.WeiChatBack", true);
			 // The WeChat API is created once on the application instance and reused by later
			 // shares.
			 if(MyApplication.getInstance().mWeixinAPI == null){
				 MyApplication.getInstance().mWeixinAPI = WXAPIFactory.
							createWXAPI(this,"YOUR_WEIXIN_APP_ID", true);
			 }
				
				if (!MyApplication.getInstance().mWeixinAPI.isWXAppInstalled()) {
					 Toast.makeText(this, "没有安装微信", Toast.LENGTH_LONG).show();;
					
			  }else{
				   WXTextObject textObj = new WXTextObject();
				  textObj.text = shareTitle+"\n"+shareUrl;
				  WXMediaMessage msg = new WXMediaMessage();
				  msg.mediaObject = textObj;
				  msg.description=shareTitle+"\n"+shareUrl;
				  SendMessageToWX.Req req = new SendMessageToWX.Req();
				  req.transaction = buildTransaction("text");
				  req.message = msg;
				  // A flag of true sends to a chat session (the weixin button), and false sends to
				  // the timeline (the friend button).
				  req.scene=flag?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
				  MyApplication.getInstance().mWeixinAPI.sendReq(req);
				}
		}
		
		 private String buildTransaction(final String type) {
		        // Tags a request with a type prefix and the time: type "text" at 12345 ms gives
		        // "text12345", and null gives just the millisecond count.
		        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
		 }
		 
		 
		 private void shareToWeibo(){
			 mWeiboShareAPI.handleWeiboResponse(new Intent(),WeiboResponse);
			 WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		   	 weiboMessage.textObject = getTextObj();
			 SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			 request.transaction = String.valueOf(System.currentTimeMillis());
		     request.multiMessage = weiboMessage;
		     // Web authorization needs the app key, redirect URL and permission scopes. The stored
		     // token is sent if one exists, otherwise an empty string.
		     AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://redirect.example", "email,direct_messages_read,direct_messages_write," +
		 		         "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
		 		         "follow_app_official_microblog,invitation_write");
		     Oauth2AccessToken accessToken=AccessTokenKeeper.readAccessToken(getApplicationContext());
		     String token = "";
		        if (accessToken != null) {
		            token = accessToken.getToken();
		        }
		        mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
		            
		            // Errors and cancellation from the authorized send are ignored.
		            @Override
		            public void onWeiboException( WeiboException arg0 ) {
		            }
		            
		            @Override
		            public void onComplete( Bundle bundle ) {
		            	// On completion the points call and the toast run first, then the token
		            	// parsed from the bundle is stored so later shares reuse it.
		            	HttpUtil.setIntegral(41, ShareActivity.this);
		            	ToastCustom.showToast(ShareActivity.this, "分享成功", 1900);
		            	Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);

	                    AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
		            }
		            
		            @Override
		            public void onCancel() {
		            }
		        });
		 }

		@Override
		public void onResponse(BaseResponse baseResp) {
			 // Maps the Weibo response code: 0 (success) awards points and shows a toast, 1 means
			 // cancelled, and 2 means failed and shows the SDK message. Other codes are ignored.
			 switch (baseResp.errCode) {
		        case 0:
		        	HttpUtil.setIntegral(41, ShareActivity.this);
		            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
		                    Toast.LENGTH_LONG).show();
		            break;
		        case 1:
		            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled,
		                    Toast.LENGTH_LONG).show();
		            break;
		        case 2:
		            Toast.makeText(this, 
		                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg,
		                    Toast.LENGTH_LONG).show();
		            break;
		    }
		}
		
		 /**
		  * Same handling as onResponse, except that success shows no toast. shareToWeibo passes
		  * this handler to handleWeiboResponse.
		  */
		 IWeiboHandler.Response WeiboResponse=new IWeiboHandler.Response(){

			@Override
			public void onResponse(BaseResponse baseResp) {
				 switch (baseResp.errCode) {
			        case 0:
			        	HttpUtil.setIntegral(41, ShareActivity.this);
			            break;
			        case 1:
			            Toast.makeText(ShareActivity.this, R.string.weibosdk_demo_toast_share_canceled,
			                    Toast.LENGTH_LONG).show();
			            break;
			        case 2:
			            Toast.makeText(ShareActivity.this, 
			                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg,
			                    Toast.LENGTH_LONG).show();
			            break;
			    }
			}
			 
		 };

		
		/**
		 * A fresh GUID identifies each webpage object. The launcher icon serves as the thumbnail,
		 * and actionUrl is the link it opens.
		 */
		private WebpageObject getWebpageObj() {
	        WebpageObject mediaObject = new WebpageObject();
	        mediaObject.identify = Utility.generateGUID();
	        mediaObject.title = "V播素材";
	        mediaObject.description = "V播素材";
	        
	        // 设置缩略图
	        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
	        mediaObject.setThumbImage(bitmap);
	        mediaObject.actionUrl = "http://download.example/appdownload";
	        mediaObject.defaultText = "V播素材";
	        return mediaObject;
	    }


	    private ImageObject getImageObj() {
	        ImageObject imageObject = new ImageObject();
	        // The image object is built from the launcher icon bitmap rather than from shareImg.
	        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
	        imageObject.setImageObject(bitmap);
	        return imageObject;
	    }

	    
	    
	    private TextObject getTextObj() {
	        TextObject textObject = new TextObject();
	        // Title and URL on separate lines, the same text the WeChat share uses.
	        textObject.text =shareTitle+"\n"+shareUrl;
	        return textObject;
	    }
	    
	    private void shareToQq(){
			final Bundle params = new Bundle();
	        params.putInt("req_type", 1);
	        params.putString("title", shareTitle);
	        // The URL serves as both the summary and the target link; the image list holds only
	        // shareImg.
	        params.putString("summary", shareUrl);
	        params.putString("targetUrl", shareUrl);
	        ArrayList<String> imageUrls = new ArrayList<String>();
	        imageUrls.add(shareImg);
	        params.putStringArrayList("imageUrl", imageUrls);
	        params.putInt("cflag", 1);
	        if(MyApplication.getInstance().mTencentAPI == null){
	        	MyApplication.getInstance().mTencentAPI =	Tencent.createInstance("YOUR_QQ_APP_ID", this);
	        }
	        // mBaseUiListener is the listener onActivityResult passes to
	        // Tencent.onActivityResultData; shareToQzone is given a separate instance.
	        mBaseUiListener = new BaseUiListener(); 
	        MyApplication.getInstance().mTencentAPI.shareToQzone(ShareActivity.this, params,new BaseUiListener());
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only QQ shares (type 1) are forwarded to the Tencent SDK; results for other targets
			// are dropped.
			switch (type) {
			case 1:
				Tencent.onActivityResultData(requestCode, resultCode, data, mBaseUiListener);
				break;

			default:
				break;
			}
		}
		
		 @Override
			protected void onResume() {
			    super.onResume();
			    // Paired with the JPushInterface.onPause call in onPause below.
			    JPushInterface.onResume(this);
			   }

			   @Override
			protected void onPause() {
			    super.onPause();
			    JPushInterface.onPause(this);
			   }
		
		/**
		 * Handles Qzone share callbacks. Completion awards points and shows a toast, and an error
		 * shows its detail or a no-QQ message when the detail is null. Cancel shows a toast.
		 */
		private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
          // The SDK's response is cast to JSONObject; doComplete does not read its contents.
          doComplete((JSONObject)response);
        }

        protected void doComplete(JSONObject values) {
        	HttpUtil.setIntegral(41, ShareActivity.this);
	       ToastCustom.showToast(ShareActivity.this, "分享成功", 1900);
        }

        @Override
        public void onError(UiError e) {
        	if(e.errorDetail==null){   
        	ToastCustom.showToast(ShareActivity.this, "没有qq", 1900);
        	}else{
        	ToastCustom.showToast(ShareActivity.this, e.errorDetail, 1900);
        	}
          
        }

        @Override
        public void onCancel() {
    	  ToastCustom.showToast(ShareActivity.this, "取消分享", 1900);
        }

	}
}
