/*
 * Video player control overlay built on JjMediaContoller: it binds the controller layout, slides
 * the top and bottom bars in and out, and turns touch gestures into brightness, volume and seek
 * changes. A Handler that holds the controller weakly drives timed work: fade-out, progress
 * refresh aligned to whole seconds, system UI hiding and hiding of transient overlays.
 * setMediaPlayer must run before the overlay is shown, touched or keyed, because most of those
 * paths call mPlayer without a null check. A lock flag gates most buttons. The collect and praise
 * check boxes post to the server through MobileService, and the Interactive callback reconciles
 * the boxes with the reply.
 */
package com.fenrotia.resource.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.Gestures;
import cn.com.oblenex.venvy.param.JjMediaContoller;
import cn.com.oblenex.venvy.param.MediaContollerTouchListener;
import cn.com.oblenex.venvy.param.MediaPlayerControl;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.service.MobileService;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.NetworkTools;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.dialog.MyAlartDialog;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.ShareActivity;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The two-argument constructor leaves isLive false and qualityMap empty, so no quality popup is
 * built; the callback constructor fills both before the views are bound.
 */
public class DmeoMediaContoller extends JjMediaContoller {

    private MediaPlayerControl mPlayer;
    private ImageView mLock;
    private AudioManager mAM;
    private TextView mFileName;
    private TextView mEndTime, mCurrentTime;
    private boolean mShowing;
    private boolean mDragging;
    private long mDuration;
    /**
     * Only its initializer sets this flag here. With it true, dragging mutes music output and the
     * real seek happens once, on release.
     */
    private boolean mInstantSeeking = true;
    private ImageButton mPauseButton;
    private SeekBar mProgress;
    private ImageButton mDirectionView;
    private ImageButton mBackButton;
    private TextView mQualityView;
    private View mControlsLayout;
    private View mSystemInfoLayout;
    private View mMediaController;
    private View mOperationVolLum;
    private View mPlanVolLum; // seek plan layout
    private ImageView mPlanImage; // plan image
    private TextView mPlanTimeView; // plan time longth
    private Gestures mGestures;
    private ImageView mVolLumBg;
    private TextView mVolLumTextView;
    private TextView mPopupInfoView;
    private Handler mHandler;
    /**
     * Placeholder only; onGestureBegin reloads it from the window before any brightness slide.
     */
    private float mBrightness = 0.01f;
    /**
     * Volume captured when a gesture or volume key starts; slides add their offset to this base
     * rather than to the live value.
     */
    private int mVolume = 0;
    private int mMaxVolume;
    /**
     * Set by onVideoCompletion and cleared by the next startPlayAndStop, which then slides the
     * bars out before restarting playback.
     */
    private boolean mCompletiond;
    // popupWindow
    private PopupWindow popupWindow;
    private PopupWindow popupWindowGesture;
    private View popupView;
    private View popupViewGesture;
    private RadioGroup radioGroup;
    /**
     * Keys 0 to 3 name quality slots and values are the labels shown on the radio buttons; only
     * those four keys are read.
     */
    private HashMap<Integer, String> qualityMap = new HashMap<Integer, String>();

    private Animation mAnimSlideOutBottom, mAnimSlideOutTop, mAnimSlideInBottom, mAnimSlideInTop;

    private CheckBox cb_collect;
    private CheckBox cb_favor;
    private View view_mask;
    private ImageView iv_playbtn;
	
    private static final int MSG_FADE_OUT = 1;
    private static final int MSG_SHOW_PROGRESS = 2;
    private static final int MSG_HIDE_SYSTEM_UI = 3;
    private static final int MSG_TIME_TICK = 4;
    private static final int MSG_HIDE_OPERATION_INFO = 5;
    private static final int MSG_HIDE_OPERATION_VOLLUM = 6;
    /**
     * The seek bar runs 0..1000, so a position maps to 1000 * position / duration and the buffer
     * percentage is multiplied by 10.
     */
    private static final int DEFAULT_SEEKBAR_VALUE = 1000; //default SeekVar Max vaue
    private static final int DEFAULT_LONG_TIME_SHOW = 120000;//2 minute
    private static final int DEFAULT_TIME_OUT= 3000; //3 second
    private static final int TIME_TICK_INTERVAL = 1000;// 1 second
    private boolean mScreenLocked = false; //is locked screen;
    private ImageView iv_gesturePhoto;
    private PhotoViewAttacher mAttacher;
    private TextView tv_gestureIntro;
    private TextView tv_gestureOperate;
    /**
     * Two labels for tv_gestureOperate; its click handler compares the current text with entry 0
     * to decide whether to turn gestures off or on.
     */
    private String[] mGestureOperate = {"关闭手势", "打开手势"};
    private ImageView iv_more;

    public DmeoMediaContoller(Context context,AttributeSet attrs) {
        super(context, attrs);
        // lock(false) sets the unlocked icon and enables the seek bar; no popup text appears
        // because the state does not change.
        initResources();
        lock(mScreenLocked);
    }

    public DmeoMediaContoller(Context c,boolean isLive,HashMap<Integer, String> qualityMap2,CallBackListener callBackListener) {
        super(c);
        // isLive and qualityMap must be assigned before initResources, since findViewItems reads
        // both to hide live-only views and to build the quality popup.
        this.isLive=isLive;
        mCallBackListener=callBackListener;
        qualityMap= qualityMap2;
        initResources();
    }
    
    /**
     * set share img
     * @param share
     */
    private String shareImg;
    public void setShareImg(String share)
    {
    	this.shareImg=share;
    }
    
    /**
     * The handler is created first because the animation listener and the later view setup post
     * messages to it; findViewItems runs last.
     */
    private void initResources(){
        mHandler = new MHandler(this);
        mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mGestures = new Gestures(mContext);
        mGestures.setTouchListener(mTouchListener, true);
        // slide in/out animations
        mAnimSlideOutBottom = AnimationUtils.loadAnimation(mContext, R.anim.venvy_slide_out_bottom);
        mAnimSlideOutTop = AnimationUtils.loadAnimation(mContext, R.anim.venvy_slide_out_top);
        mAnimSlideInBottom = AnimationUtils.loadAnimation(mContext, R.anim.venvy_slide_in_bottom);
        mAnimSlideInTop = AnimationUtils.loadAnimation(mContext, R.anim.venvy_slide_in_top);
        // Only the bottom slide-out gets a listener; both bars start together, so its end marks
        // the moment the whole overlay is gone.
        mAnimSlideOutBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the bars leave, the root is hidden, key backlight is dimmed and system UI
                // is scheduled to hide 3 s later unless a touch re-arms it.
                mMediaController.setVisibility(View.GONE);
                showButtons(false);
                mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEM_UI, DEFAULT_TIME_OUT);
            }
        });
        findViewItems(mRootView);
    }
    
    //bind view id
    private void findViewItems(View v) {
        mPopupInfoView = (TextView) v.findViewById(R.id.sdk_ijk_show_popup_view);
        // The controller root itself is the view shown and hidden as a whole, so hiding it removes
        // every control at once.
        mMediaController = mRootView;

        mSystemInfoLayout = v.findViewById(R.id.sdk_media_controller_panel);
        mEndTime = (TextView) v.findViewById(R.id.sdk_media_controller_time_total);
        // Live streams have no meaningful duration or position, so both time labels and the seek
        // bar are made invisible.
        if(isLive){
        	mEndTime.setVisibility(View.INVISIBLE);
        }
        mCurrentTime = (TextView) v.findViewById(R.id.sdk_media_controller_time_current);
        if(isLive){
        	mCurrentTime.setVisibility(View.INVISIBLE);
        }

        mFileName = (TextView) v.findViewById(R.id.sdk_media_controller_video_name);
        mControlsLayout = v.findViewById(R.id.sdk_media_controller_control);
        mBackButton = (ImageButton) v.findViewById(R.id.sdk_media_controller_back);
        mBackButton.setOnClickListener(mBackListener);

        mOperationVolLum = v.findViewById(R.id.sdk_media_controller_operation_volume_brightness);
        mPlanVolLum = v.findViewById(R.id.sdk_media_controller_plan_layout);
        mPlanImage = (ImageView) v.findViewById(R.id.sdk_sdk_media_controller_plan);
        mPlanTimeView = (TextView) v.findViewById(R.id.sdk_sdk_media_controller_plan_time);

        mVolLumBg = (ImageView) v.findViewById(R.id.sdk_media_controller_operation_bg);
        mVolLumTextView = (TextView) v.findViewById(R.id.sdk_media_controller_tv_volume_percentage);
        mLock = (ImageView) v.findViewById(R.id.sdk_media_controller_video_lock);
        mLock.setOnClickListener(mLockClickListener);
        

        mPauseButton = (ImageButton) v.findViewById(R.id.sdk_media_controller_play_pause);
        mPauseButton.setOnClickListener(mPauseListener);

        mProgress = (SeekBar) v.findViewById(R.id.sdk_media_controller_seek);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mProgress.setMax(DEFAULT_SEEKBAR_VALUE);
        if(isLive){
        	//Progress setting invisible(SeekBar)
        	mProgress.setVisibility(View.INVISIBLE);
        }
        mDirectionView = (ImageButton) v.findViewById(R.id.sdk_media_controller_direction);
        mDirectionView.setOnClickListener(mDirectionListener);
        mQualityView = (TextView) v.findViewById(R.id.sdk_media_controller_video_mass);
        // Calls this class's boolean overload, which hides the quality label until a host passes
        // true.
        setVisibility(false);   //提前设置不可见 再判断是否需要显示
        mQualityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isLocked())
				{
					// popupWindow exists only when qualityMap had entries; showing the overlay for
					// 2 minutes keeps the bars up behind the open list.
					if (popupWindow != null && !popupWindow.isShowing()) {
		                show(DEFAULT_LONG_TIME_SHOW);
		                popupWindow.showAsDropDown(mQualityView);
		            }
				}
			}
		});
        if(qualityMap.size()>0){
        	initPopupWindow();
        }
        
        //分享
        ImageView iv_share=(ImageView)v.findViewById(R.id.iv_share);
        iv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isLocked())
				{
			       	if(!isLive){
			    		// On-demand video is paused before sharing; live video keeps playing.
			    		stopVideo();
			    	}
					Intent intent = new Intent();
					intent.setClass(mContext, ShareActivity.class);
					// videoid is substituted into the share_url_video format string; title and
					// image come from setShareMes and setShareImg.
					String url = String.format(mContext.getResources().getString(R.string.share_url_video),videoid );
		
					String title = shareTitle;
					intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_title", title);
					intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_url", url);
					intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_url_img", shareImg);
					mContext.startActivity(intent);
				}
			}
		});
        //收藏
        cb_collect = (CheckBox)v.findViewById(R.id.cb_collect);
        cb_collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isLocked())
				{
					// Without a network the box is reset to the saved state, and exeRequest then
					// shows the network prompt instead of posting.
					if(!hasInternet())
					{
						cb_collect.setChecked(isCollect);
					}
			        // The request is chosen from the saved isCollect flag, not the box state; the
			        // flag changes only when the server reports success in onPostExecute.
			        if (isCollect)
			        {
			        	exeRequest(1, null, interactive); // delete collect

			        }
			        else
			        {
			        	exeRequest(0, null, interactive); // add collect
			        }
				}
			}
		});
        //点赞
        cb_favor = (CheckBox)v.findViewById(R.id.cb_favor);
        cb_favor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isLocked()){
					
				
					// Same pattern as collect: ids 2 and 3 add and remove a praise, chosen from
					// the saved isFavor flag.
					if(!hasInternet())
					{
						cb_favor.setChecked(isFavor);
					}
			        if (isFavor)
			        {
			        	exeRequest(3, null, interactive); // delete praise
			        	
			        }
			        else
			        {
			        	exeRequest(2, null, interactive); // add praise
			        }
				}
			}
		});
        
        view_mask = v.findViewById(R.id.view_mask);
        iv_playbtn = (ImageView)v.findViewById(R.id.iv_playbtn);
        iv_playbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The big centre play button shares the pause button's path, including the lock
				// check inside startPlayAndStop.
				startPlayAndStop();
			}
		});
        
        //手势操作
        iv_more = (ImageView)v.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isLocked()){
					if (popupWindowGesture != null && !popupWindowGesture.isShowing()) {
		                show(DEFAULT_LONG_TIME_SHOW);
		                popupWindowGesture.showAsDropDown(v,0,0);
		            }
				}
			}
		});
        initPopupWindowGesture();
    }

    public boolean isFavor() {
		return isFavor;
	}


	/**
	 * Overload unrelated to View.setVisibility(int): it only switches the quality label between
	 * VISIBLE and GONE.
	 */
	public void setVisibility(boolean flag)
    {
    	if(flag)
    	{
    		mQualityView.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		mQualityView.setVisibility(View.GONE);
    	}
    }

    private void initPopupWindow() {
        popupView = mContext.getLayoutInflater().inflate(R.layout.popup_quality, null);
        radioGroup = (RadioGroup) popupView.findViewById(R.id.radioGroup);
        boolean isFirstTime = true;
        // Slots are scanned in key order; with keys 1 and 3 present, two buttons are added and key
        // 1 is checked and written to the label.
        for (int i = 0; i < 4; i++) {
            if (!Tool.isEmpty(qualityMap.get(i))) {
                View radioButtonView = mContext.getLayoutInflater().inflate(R.layout.popup_quality_item, null);
                RadioButton radioButton = (RadioButton) radioButtonView.findViewById(R.id.quality_item);
                radioButton.setText(qualityMap.get(i));
                // The button id is the quality key, so onCheckedChanged can pass checkedId
                // to qualityMap, and to setVideoQuality with key 3 (240) on the SDK's 240 slot, 4.
                radioButton.setId(i);
                // The first button is checked before the change listener is attached below, so
                // building the list never calls setVideoQuality.
                if (isFirstTime) {
                    isFirstTime = false;
                    radioButton.setChecked(true);
                    mQualityView.setText(qualityMap.get(i));
                }
                radioGroup.addView(radioButtonView);
            }
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Hiding first lets the bars slide away while the new quality loads; the label
                // then shows the chosen value.
                hide();
                mQualityView.setText(qualityMap.get(checkedId));
                mPlayer.setVideoQuality(checkedId == 3 ? 4 : checkedId);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background built from a null bitmap is paired with focusable and outside-touchable so
        // the popup can be dismissed by tapping elsewhere.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, including a selection, hides the overlay as well.
                hide();
            }
        });
    }
    
    /**
     * 读取图片资源
     * @param context
     * @param resId
     * @return
     */
	public static Bitmap readBitMap(Context context, int resId){  
	    // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888, which
	    // suits the large opaque guide image.
	    BitmapFactory.Options opt = new BitmapFactory.Options();  
	    opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	    opt.inPurgeable = true;  
	    opt.inInputShareable = true;  
	    //获取资源图片  
	    InputStream is = context.getResources().openRawResource(resId);  
	    return BitmapFactory.decodeStream(is,null,opt);  
	}
    
    //操作手势初始化
    private void initPopupWindowGesture() {
    	// Looked up in the controller's own layout, not the popup, so the guide image overlays the
    	// player.
    	iv_gesturePhoto = (ImageView) findViewById(R.id.iv_gesturePhoto);
    	iv_gesturePhoto.setImageBitmap(readBitMap(mContext, R.drawable.venvy_video_sdk_sign_state_bg));
        mAttacher = new PhotoViewAttacher(iv_gesturePhoto);
        // Any tap on the guide image hides it and the overlay.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
            	setGestureImg();
            }
        });

        popupViewGesture = mContext.getLayoutInflater().inflate(R.layout.popup_gesture, null);
        tv_gestureIntro = (TextView)popupViewGesture.findViewById(R.id.tv_gestureIntro);
        tv_gestureOperate = (TextView)popupViewGesture.findViewById(R.id.tv_gestureOperate);
        tv_gestureIntro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guide is made visible before dismissing, so the dismiss listener sees it and
				// keeps the overlay up.
				iv_gesturePhoto.setVisibility(View.VISIBLE);
				popupWindowGesture.dismiss();
			}
		});
        tv_gestureOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				popupWindowGesture.dismiss();
				// If the layout's initial text differs from entry 0, the first click takes the
				// else branch and turns gestures on.
				if(tv_gestureOperate.getText().toString().equals(mGestureOperate[0]))
				{
					ToastCustom.showToast(mContext, "关闭手势操作！", 1900);
					mGestures.setTouchListener(mTouchListener, false);
					tv_gestureOperate.setText(mGestureOperate[1]);
				}
				else
				{
					ToastCustom.showToast(mContext, "打开手势操作！", 1900);
					mGestures.setTouchListener(mTouchListener, true);
					tv_gestureOperate.setText(mGestureOperate[0]);
				}
			}
		});
        popupWindowGesture = new PopupWindow(popupViewGesture, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindowGesture.setFocusable(true);
        popupWindowGesture.setOutsideTouchable(true);
        popupWindowGesture.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        popupWindowGesture.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	// Dismissal hides the overlay only when the guide image is not being shown.
            	if(!getIsGestureImg())
            	{
	            	hide();
            	}
            }
        });
    }
    
    /**
     * 手势操作
     * @return
     */
    public boolean getIsGestureImg()
    {
    	// True only when the guide image exists and is currently visible.
    	return !Tool.isEmpty(iv_gesturePhoto) && iv_gesturePhoto.getVisibility() == View.VISIBLE;
    }
    
    public void setGestureImg()
    {
    	iv_gesturePhoto.setVisibility(View.GONE);
    	hide();
    }
    
    private boolean isFavor; //点赞
    private boolean isCollect; //收藏
    /**
     * Updates both the flag that picks the next request and the box, so hosts can seed the state
     * loaded for this video.
     */
    public void setCollect(boolean isCollect)
    {
    	this.isCollect=isCollect;
    	cb_collect.setChecked(isCollect);
    }
    public boolean getCollect()
    {
    	return isCollect;
    }
    
    public void setFavor(boolean favor)
    {
    	this.isFavor=favor;
    	cb_favor.setChecked(isFavor);
    }

	private String shareTitle;
    public void setShareMes(String title)
    {
    	shareTitle=title;
    }

   
    /**
     *  screen locked value 
     * @param toLock
     */
    private void lock(boolean toLock)
    {
    	// Locking disables the seek bar; most buttons check isLocked themselves. The message shows
    	// for 1 s only when the state really changes.
    	if(toLock){
    		mLock.setImageResource(R.drawable.venvy_sdk_media_controller_lock_bg);
    		mProgress.setEnabled(false);
    		if(mScreenLocked!=toLock){
    			setOperationInfo(mContext.getString(R.string.sdk_video_screen_locked_string),1000);
    		}
    	}else{
    		mLock.setImageResource(R.drawable.venvy_sdk_media_controller_unlock_bg);
    		mProgress.setEnabled(true);
    		if(mScreenLocked!=toLock){
    			setOperationInfo(mContext.getString(R.string.sdk_video_screen_unlocked_string),1000);
    		}
    	}
    	mScreenLocked = toLock; 
    }
    
    /**
     * is Locked;
     * @return
     */
    public boolean isLocked()
    {
    	return mScreenLocked;
    }
    
    /**
     *  midlle view text info
     * @param info
     * @param time
     */
    private void setOperationInfo(String info, long time){
        mPopupInfoView.setText(info);
        mPopupInfoView.setVisibility(View.VISIBLE);
        // Cancelling a pending hide first means repeated calls extend the display instead of being
        // cut short by an older timer.
        mHandler.removeMessages(MSG_HIDE_OPERATION_INFO);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OPERATION_INFO, time);
    }

    private long setProgress() {
        // Returns 0 without a player or while dragging, so the drag owns the bar and the handler's
        // delay becomes a full second.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (duration > 0) {
            // Example: position 30 000 ms of 120 000 ms gives progress 250 of 1000.
            long pos = DEFAULT_SEEKBAR_VALUE * position / duration;
            mProgress.setProgress((int) pos);
        }

        int percent = mPlayer.getBufferPercentage();
        // Buffer percentage 0..100 becomes 0..1000 on the secondary track; 45% shows as 450.
        mProgress.setSecondaryProgress(percent * 10);

        mDuration = duration;

        mEndTime.setText(generateTime(mDuration));
        mCurrentTime.setText(generateTime(position));

        return position;
    }

    private void showButtons(boolean showButtons) {
        Window window = mContext.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Following the window attribute, -1 returns key backlight to the system default while the
        // bars show, and 0 turns it off when they hide.
        float val = (showButtons) ? -1 : 0;
        try {
            // Read through reflection so that a missing field is ignored; the exception is
            // swallowed and the attributes are written back unchanged.
            Field buttonBrightness = layoutParams.getClass().getField("buttonBrightness");
            buttonBrightness.set(layoutParams, val);
        } catch (Exception e) {
        }
        window.setAttributes(layoutParams);
    }

    private void updatePausePlay() {
        if (mPlayer.isPlaying()) {
            mPauseButton.setImageResource(R.drawable.venvy_sdk_media_controller_pause_bg);
            // Once playback runs, the centre play button and mask are removed; pausing leaves them
            // as they are.
            iv_playbtn.setVisibility(View.GONE);
            view_mask.setVisibility(View.GONE);
        }
        else{
            mPauseButton.setImageResource(R.drawable.venvy_sdk_media_controller_play_bg);
        }
    }


    private void setBrightnessScale(float scale) {
        mVolLumBg.setImageResource(R.drawable.venvy_sdk_media_controller_bright_big);
        // Brightness 0.37 displays as 37.
        int brightnessPercent = (int) (scale * 100);
        mVolLumTextView.setText(String.valueOf(brightnessPercent));
        mOperationVolLum.setVisibility(View.VISIBLE);
    }

    private void setVolumeScale(float scale) {
        // A level of 0 switches to the silence icon; the number shown is the whole percentage.
        if (scale != 0) {
            mVolLumBg.setImageResource(R.drawable.venvy_sdk_media_controller_volume);
        } else {
            mVolLumBg.setImageResource(R.drawable.venvy_sdk_media_controller_silence);
        }
        mVolLumTextView.setText(String.valueOf((int) scale));
        mOperationVolLum.setVisibility(View.VISIBLE);
    }

    private void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        // The window brightness is clamped to 0.01..1.0; the lower bound keeps the screen from
        // going fully dark.
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        mContext.getWindow().setAttributes(lp);
    }

    private void setVolume(int v) {
        if (v > mMaxVolume) {
            v = mMaxVolume;
        } else if (v < 0) {
            v = 0;
        }
        mAM.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
        // Example: maximum 15 and level 7 display as 7 * 100 / 15 = 46 percent.
        setVolumeScale(v * 100 / mMaxVolume);
    }

    /**
     * Same update as setProgress but with the gesture target as position, then the player jumps to
     * mPlanPos.
     */
    private long setPlanProgress(long position) {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long duration = mPlayer.getDuration();
        if (duration > 0) {
            long pos = DEFAULT_SEEKBAR_VALUE * position / duration;
            mProgress.setProgress((int) pos);
        }

        int percent = mPlayer.getBufferPercentage();
        mProgress.setSecondaryProgress(percent * 10);

        mDuration = duration;

        mEndTime.setText(generateTime(mDuration));
        mCurrentTime.setText(generateTime(position));
        mPlayer.seekTo(mPlanPos);
        return position;
    }

    /**
     * Target position of a horizontal drag; seeded from the player in onGestureBegin and committed
     * in onGestureEnd.
     */
    private long mPlanPos;

    private void setForwardPlan() {
        mPlanImage.setImageResource(R.drawable.venvy_sdk_media_controller_forward_bg);
        long mDuration = mPlayer.getDuration();
        // Each step adds 3 s while more than 16 s remain; otherwise the target jumps to 10 s
        // before the end. With 60 s: 40 s becomes 43 s, 45 s becomes 50 s.
        if (mPlanPos < mDuration - (2000 * 8)){
            mPlanPos += 2000 * 1.5;
        } else{
            mPlanPos = mDuration - (2000 * 5);
        }
        mPlanTimeView.setText(generateTime(mPlanPos) + "/" + generateTime(mDuration));
        mPlanVolLum.setVisibility(View.VISIBLE);
    }

    private void setBackwardPlan() {
        mPlanImage.setImageResource(R.drawable.venvy_sdk_media_controller_backward_bg);
        long mDuration = mPlayer.getDuration();
        // Each step subtracts 3 s; anything at or below 3 s is held at 3 s, so a backward drag
        // never reaches 0.
        if (mPlanPos > 2000 * 1.5) {
            mPlanPos -= 2000 * 1.5;
        } else {
            mPlanPos = (long) (2000 * 1.5);
        }
        mPlanTimeView.setText(generateTime(mPlanPos) + "/" + generateTime(mDuration));
        mPlanVolLum.setVisibility(View.VISIBLE);
    }

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            // One hour timeout keeps the overlay up for the whole drag; the progress loop stops so
            // it does not fight the finger.
            show(60 * 60 * 1000);
            mHandler.removeMessages(MSG_SHOW_PROGRESS);
            if (mInstantSeeking) {
                mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Programmatic changes from setProgress are ignored; only finger moves show the
            // preview time.
            if (!fromuser) {
                return;
            }
            // Example: duration 200 000 ms at progress 350 previews 70 000 ms, shown as 01:10.
            long newPosition = (mDuration * progress) / DEFAULT_SEEKBAR_VALUE;
            String time = generateTime(newPosition);
            setOperationInfo(time, 1500);
            mCurrentTime.setText(time);
        }

        public void onStopTrackingTouch(SeekBar bar) {
            if (!mInstantSeeking) {
                mPlayer.seekTo((mDuration * bar.getProgress()) / DEFAULT_SEEKBAR_VALUE);
            }
            show(DEFAULT_TIME_OUT);
            // Sound is restored and mDragging cleared before seeking, so the next progress refresh
            // is no longer suppressed.
            mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mDragging = false;
            // The seek position is derived from the bar: duration 200 000 at 350 gives 70 000 ms;
            // a zero duration skips it.
            if (mDuration != 0) {
                long curPos = (mDuration * bar.getProgress()) / DEFAULT_SEEKBAR_VALUE;
                long proPos = DEFAULT_SEEKBAR_VALUE * curPos / mDuration;
                mProgress.setProgress((int) proPos);
                mPlayer.seekTo(curPos);
            }
        }
    };

    private View.OnClickListener mDirectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	if(!isLocked())
        	{
	            // The flag flips before the callback so the host sees the new orientation through
	            // isScreenland.
	            isScreenland = !isScreenland;
	            mCallBackListener.screenlandscape();
        	}
        }
    };

    private MediaContollerTouchListener mTouchListener = new MediaContollerTouchListener() {

        @Override
        public void onGestureBegin() {
            mBrightness = mContext.getWindow().getAttributes().screenBrightness;
            mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A window that follows the system brightness reports a negative value, which is
            // replaced by 0.5 so slides start from the middle.
            if (mBrightness <= 0.00f) {
                mBrightness = 0.5f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            if (mVolume < 0) {
                mVolume = 0;
            }
            // Horizontal drags step from the current position, not from a previous target.
            mPlanPos = mPlayer.getCurrentPosition();
        }

        @Override
        public void onGestureEnd() {
            // The seek is committed only if a horizontal drag actually showed the plan overlay and
            // the target is not 0.
            if (mPlanVolLum.getVisibility() == View.VISIBLE) {
                if (mPlanPos != 0) {
                    setPlanProgress(mPlanPos);
                }
            }
            mOperationVolLum.setVisibility(View.GONE);
            mPlanVolLum.setVisibility(View.GONE);
        }

        @Override
        public void onLeftSlide(float percent) {
            if (!mShowing) {
                show();
            }
            // The slide percent is added to the brightness captured at gesture start, so one drag
            // never compounds.
            setBrightness(mBrightness + percent);
            setBrightnessScale(mContext.getWindow().getAttributes().screenBrightness);
        }

        @Override
        public void onRightSlide(float percent) {
            if (!mShowing) {
                show();
            }
            // Example: maximum 15, slide 0.2 and starting level 5 give 3 + 5 = 8.
            int v = (int) (mMaxVolume * percent) + mVolume;
            setVolume(v);
        }

        @Override
        public void onLeftSpeedSlide(float percent) {
        	// Speed slides do nothing on live streams, which cannot seek.
        	if(!isLive){
		        if (!mShowing) {
		            show();
		        }
		        setBackwardPlan();
        	}
        }

        @Override
        public void onRightSpeedSlide(float percent) {
        	if(!isLive){
	            if (!mShowing) {
	                show();
	            }
	            setForwardPlan();
        	}
        }

        @Override
        public void onSingleTap() {
            // Taps toggle the bars only during playback; while paused they do nothing.
            if (mPlayer.isPlaying()) {
                if (mShowing) {
                    hide();
                } else {
                    show();
                }
            }
        }

        @Override
        public void onDoubleTap() {
            startPlayAndStop();
        }

        @Override
        public void onScale(float scaleFactor, int state) {
            switch (state) {
                default:
                    break;
            }
        }

        @Override
        public void onLongPress() {
            // Long press toggles playback directly through doPauseResume, which does not consult
            // the lock.
            doPauseResume();
        }

    };

    private View.OnClickListener mLockClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
        	// Hide, switch, then show so the bars slide back with fresh timers and the new lock
        	// icon.
        	hide();
            lock(!mScreenLocked);
            show();
        }
    };
    
    private View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startPlayAndStop();
        }
    };


    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	if(!isLocked())
        	{
	            // In portrait the host is asked to finish; in landscape the first press only
	            // returns to portrait.
	            if(!isScreenland){
	            	mCallBackListener.clickVideoBackFinish();
	            }else{
	                isScreenland = !isScreenland;
	                mCallBackListener.screenlandscape();
	            }
        	}
        }
    };


    /**
     * toggle pause/resume
     */
    private void doPauseResume() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        // The icon is refreshed after the state changes so it matches the player.
        updatePausePlay();
    }
    
    private void startPlayAndStop() {

        // Removes the centre button and mask, adjusts the bars for the coming state, then toggles;
        // the bars must change before doPauseResume flips isPlaying.
        if(!isLocked()){
	        iv_playbtn.setVisibility(View.GONE);
	        view_mask.setVisibility(View.GONE);
			if (mPlayer.isPlaying()) {
				// About to pause: the bars stay up for 2 minutes so the paused state is visible.
				show(DEFAULT_LONG_TIME_SHOW);
			} else {
				// Restarting after completion slides the bars away instead of showing them, and
				// clears the completion flag.
				if (mCompletiond) {
					mControlsLayout.startAnimation(mAnimSlideOutTop);
					mSystemInfoLayout.startAnimation(mAnimSlideOutBottom);
					mShowing = false;
					mCompletiond = false;	
				} else {
					show();
				}
			}
			doPauseResume();
        }
			
    }
    
    public void stopVideo()
    {
    	// Acts only while playing, so calling it on a paused player does nothing.
    	if (!Tool.isEmpty(mPlayer) && mPlayer.isPlaying()) {
			startPlayAndStop();
			mPauseButton.setImageResource(R.drawable.venvy_sdk_media_controller_play_bg);
		}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch pushes back the system UI hide by 3 s.
        mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEM_UI, DEFAULT_TIME_OUT);
        // Gestures get the event first; the superclass handles it only if they do not consume it.
        if (mGestures.onTouchEvent(event) || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Returns false so the trackball event still reaches other handlers after the bars appear.
        show(DEFAULT_TIME_OUT);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // True only for the first down event, so holding play/pause does not toggle repeatedly.
        boolean uniqueDown = event.getRepeatCount() == 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys step one level from the current stream volume, and the indicator
                // hides 500 ms after the last press; both down and up are consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
                    final int i = (keyCode == KeyEvent.KEYCODE_VOLUME_UP) ? 1 : -1;
                    int v = mVolume + i;
                    setVolume(v);
                    mHandler.removeMessages(MSG_HIDE_OPERATION_VOLLUM);
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_OPERATION_VOLLUM, 500);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                return super.dispatchKeyEvent(event);
            default:
                // While locked, every other key only shows the bars and is consumed.
                if (isLocked()) {
                    show();
                    return true;
                }

                if (uniqueDown
                        && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || keyCode == KeyEvent.KEYCODE_SPACE)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        doPauseResume();
                        show(DEFAULT_TIME_OUT);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        updatePausePlay();
                    }
                    return true;
                } else {
                    // Any other key shows the bars and is then passed on to the superclass.
                    show(DEFAULT_TIME_OUT);
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Milliseconds to clock text: 3 725 000 gives 01:02:05, and 125 000 gives 02:05; hours appear
     * only when nonzero.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                : String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void setFileName(String name) {
        super.setFileName(name);
        // The superclass gets the name, but the title view here is always cleared.
        mFileName.setText("");
    }

    @Override
    public void hide() {
        // Tick and progress messages are removed so no refresh reschedules itself; the bars slide
        // out only during playback, and mShowing ends false either way.
        if (mShowing) {
            try {
                mHandler.removeMessages(MSG_TIME_TICK);
                mHandler.removeMessages(MSG_SHOW_PROGRESS);
                if (mPlayer.isPlaying()) {
                    mControlsLayout.startAnimation(mAnimSlideOutTop);
                    mSystemInfoLayout.startAnimation(mAnimSlideOutBottom);
                    mShowing = false;
                } else {
                    mShowing = true;
                }
            } catch (IllegalArgumentException ex) {
            }
            mShowing = false;
        }
    }

    @Override
    public void show() {
        show(DEFAULT_TIME_OUT);
    }

    @Override
    public void show(int timeout) {
        // A timeout of 0 shows the bars without scheduling a fade-out.
        if (timeout != 0) {
            mHandler.removeMessages(MSG_FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_FADE_OUT), timeout);
        }
        // The setup below runs only when the bars are marked hidden; since mShowing becomes true
        // only while playing, a paused overlay repeats it on each call.
        if (!mShowing) {
            showButtons(true);
            mHandler.removeMessages(MSG_HIDE_SYSTEM_UI);
            showSystemUi(true);
            mPauseButton.requestFocus();
            if (mPlayer.isPlaying()) {
                mControlsLayout.startAnimation(mAnimSlideInTop);
                mSystemInfoLayout.startAnimation(mAnimSlideInBottom);
                mShowing = true;
            }
            // The root becomes visible whether or not the player is running; only the slide
            // animation depends on playback.
            mMediaController.setVisibility(View.VISIBLE);
            updatePausePlay();
            // cause the progress bar to be updated even if mIsPlaying
            // has been set to false.  This happens frequently when the
            // media controller fades
            mHandler.sendEmptyMessage(MSG_TIME_TICK);
            mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        super.setMediaPlayer(player);
        // The player is stored before updatePausePlay, which reads it right away.
        mPlayer = player;
        updatePausePlay();
    }
    
    private boolean isScreenland = false;

    public boolean isScreenland() {
		return isScreenland;
	}

	public void setScreenland(boolean isScreenland) {
		this.isScreenland = isScreenland;
	}

	/**
	 * Holds the controller weakly so delayed messages do not keep it reachable; messages that
	 * arrive after it is collected are dropped.
	 */
	private static class MHandler extends Handler {
        private WeakReference<DmeoMediaContoller> mc;

        public MHandler(DmeoMediaContoller mc) {
            this.mc = new WeakReference<DmeoMediaContoller>(mc);
        }

        @Override
        public void handleMessage(Message msg) {
            DmeoMediaContoller controller = mc.get();
            if (controller == null) {
                return;
            }
            long pos;
            switch (msg.what) {
                case MSG_FADE_OUT:
                    controller.hide(); //hide the media controller
                    break;
                case MSG_SHOW_PROGRESS:
                    pos = controller.setProgress();
                    if (!controller.mDragging && controller.mShowing) {
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        // Aligns the next refresh to the next whole second: at 12 340 ms the delay
                        // is 660 ms. The loop continues only while shown and not dragging.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        controller.updatePausePlay();
                    }
                    break;
                case MSG_HIDE_SYSTEM_UI:
                    // Hides system UI only if the bars did not reappear in the meantime.
                    if (!controller.mShowing) {
                        controller.showSystemUi(false);
                    }
                    break;
                case MSG_TIME_TICK:
                    // Reschedules itself every second until hide removes it.
                    msg = obtainMessage(MSG_TIME_TICK);
                    sendMessageDelayed(msg, TIME_TICK_INTERVAL);
                    break;
                case MSG_HIDE_OPERATION_INFO:
                    controller.mPopupInfoView.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_OPERATION_VOLLUM:
                    controller.mOperationVolLum.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 视频ID
     */
    private String videoid;

    public void setVideoid(String videoid) {
		this.videoid = videoid;
	}
    
    /**
     * 视频类型
     */
    private String videoType;

    public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	private int collectCount = -1;
	public int getCollectCount()
	{
		return collectCount;
	}
    /**
     * Runs the collect and praise requests: ids 0 and 1 add and remove a collect, 2 and 3 add and
     * remove a praise; the id is passed back to onPostExecute.
     */
    Interactive interactive = new Interactive() {

		@Override
		public void onCancelled(int id) {
			
		}

		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public Object doInBackground(Object object, int id) {
			String reString = null;

	    	Map<String, String> params;
			if (id == 0) // add collect
			{
				params = new HashMap<String, String>();
				// The user id comes from shared preferences; the video id and type come from
				// setVideoid and setVideoType.
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
                params.put("scid", videoid);
                params.put("type", videoType);
				reString = RequestDataManagerNew.
						PostDataNews(RequestDataManagerNew.getResourceURL("AddMyCollect"), 
								params,null, "UTF-8");
				Log.i("myLog", "收藏：：："+reString);
			}
			else if (id == 1) // delete collect
			{
				params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
		        params.put("scid", videoid);
		        params.put("type", videoType);
				reString = RequestDataManagerNew.
						PostDataNews(RequestDataManagerNew.getResourceURL("DelMyCollect"), 
								params,null, "UTF-8");
				Log.i("myLog", "删除收藏"+reString);
			}
			else if (id == 2) // add praise
			{
				params = new HashMap<String, String>();
				// Praise requests fall back to "-1" for a missing user id, where collect requests
				// pass null.
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", "-1"));
                params.put("scid", videoid);
                params.put("type",videoType);
				reString = RequestDataManagerNew.
						PostDataNews(RequestDataManagerNew.getResourceURL("AddMyPraise"), 
								params,null, "UTF-8");
				Log.i("myLog", "增加点赞：：："+reString);
			}
			else if (id == 3) // delete praise
			{
				params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", "-1"));
                params.put("scid", videoid);
                params.put("type", videoType);
				reString = RequestDataManagerNew.
						PostDataNews(RequestDataManagerNew.getResourceURL("DeleteMyPraise"), 
								params,null, "UTF-8");
				Log.i("myLog", "取消点赞：：："+reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {
			// An empty reply leaves the state flags unchanged and resets both boxes to them.
			if (Tool.isEmpty(result))
			{
				DialogUtils.DismissProgressDialog();
				cb_collect.setChecked(isCollect);
		        cb_favor.setChecked(isFavor);
			}
			else
			{
				OneResult oneResult = new OneResult();
				Gson gson = new Gson();
				JsonParser parser=new JsonParser();
				// The reply must be a JSON object, read twice: as OneResult and for the nested
				// "querry" object.
				JsonObject obj=parser.parse(result.toString()).getAsJsonObject();
				
				oneResult = gson.fromJson(obj, OneResult.class);
				// Result 0 shows the server's message and reverts the boxes; result 1 updates the
				// flag, and for collect also the count; other values change nothing.
				if (oneResult.getResult()==0){
					ToastCustom.showToast(mContext, oneResult.getContent(), 1900);
					cb_collect.setChecked(isCollect);
	            	cb_favor.setChecked(isFavor);
				}else if (oneResult.getResult() == 1)
				{
					if (id == 0)
					{
						Collect listtemp=JsonUtils.fromJson(obj.getAsJsonObject("querry").toString(), new TypeToken<Collect>(){});
						collectCount=listtemp.getCount();
						isCollect = true;
					}
					else if (id == 1)
					{
						Collect listtemp=JsonUtils.fromJson(obj.getAsJsonObject("querry").toString(), new TypeToken<Collect>(){});
						collectCount=listtemp.getCount();
						isCollect = false;
					}
					else if (id == 2)
					{
						isFavor = true;
					}
					else if (id == 3)
					{
						isFavor = false;
					}
				}
			}
		}
    };

    /**
     * Holds the count read from the "querry" object of a collect reply.
     */
    private class Collect {

        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

	public void exeRequest(int id, Object params, Interactive interact) {
		if (hasInternet())
		{
			// Without a MobileService instance the request is silently skipped.
			if (MobileService.getInstance() != null)
			{
				MobileService.getInstance().exeRequest(id, params, interact);
			}
		}
		else
		{
			DialogUtils.DismissProgressDialog();
			// Offline, any progress dialog is closed and a network prompt is shown; with dialog
			// empty, setInternet builds a new one.
			if (Tool.isEmpty(dialog))
			{
				setInternet();
			}
			else
			{
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		}
	}

	/**
	 * 是否有网络
	 * @return
	 */
	protected boolean hasInternet()
	{
		return NetworkTools.isNetworkAvailable(mContext);
	}
	
	private AlertDialog dialog;

	/**
	 * 设置网络 dialog
	 */
	protected void setInternet() {
		new MyAlartDialog(mContext, mContext.getString(R.string.dialog_netstate_title), mContext.getString(R.string.dialog_netstate_message), mContext.getString(R.string.btn_str_cancel), mContext.getString(R.string.btn_set_internet), new MyAlartDialog.DialogBtnClickListener() {
			
			@Override
			public void RightBtnOnClick(View v) {
				// Above API 10 the general settings screen opens, otherwise the wireless settings
				// screen; both use request code 1.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				    mContext.startActivityForResult(
				            new Intent(android.provider.Settings.ACTION_SETTINGS), 1);
				} else {
				    mContext.startActivityForResult(
				            new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 1);
				}
			}
			
			@Override
			public void LeftBtnOnClick(View v) {
				
			}
		}).show();
		
	}
	
	
    // 视频播放完成
    @Override
	public void onVideoCompletion() {
    	// Completion shows the centre play button, mask and bars, and sets mCompletiond so the
    	// next play slides the bars away.
    	iv_playbtn.setVisibility(View.VISIBLE);
    	view_mask.setVisibility(View.VISIBLE);
		show();
		mCompletiond = true;
		mPauseButton.setImageResource(R.drawable.venvy_sdk_media_controller_play_bg);
		super.onVideoCompletion();
	}
    @Override
    public void setVideoCofLand(){
    	super.setVideoCofLand();
    	// Landscape goes fullscreen and shows the lock and gesture menu buttons; portrait reverses
    	// both.
    	mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	mLock.setVisibility(View.VISIBLE);
    	iv_more.setVisibility(View.VISIBLE);
    }
    @Override
    public void setVideoCofPort(){
    	super.setVideoCofPort();
    	mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	mLock.setVisibility(View.GONE); //锁屏
    	iv_more.setVisibility(View.GONE);
    }

	private boolean isLive;
	
	public CallBackListener mCallBackListener;
	
    /**
     * Host callbacks: screenlandscape asks for an orientation change, clickVideoBackFinish asks
     * the host to close the player.
     */
    public interface CallBackListener{
    	public void screenlandscape();
    	public void clickVideoBackFinish();
    }
}
