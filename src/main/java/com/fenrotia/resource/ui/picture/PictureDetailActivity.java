/*
 * Shows the detail screen for one picture resource. It reads the picture id from the launching
 * intent, then sends a detail request and a browsing-history request through the shared
 * interactive callback. From the first record of the detail response it builds the header, the
 * buy-size list, the equipment strip, the tag flow and the related-picture row. The same callback
 * handles the collect and praise toggles (types 2–5) and the collect-state query (type 6), which
 * onResume sends once a detail load has set favourIds. The buy button either opens the payment
 * screen or downloads the size picked through changePayButton, using a background thread.
 */
package com.fenrotia.resource.ui.picture;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.ListPicBuyTypeAdapter;
import com.fenrotia.resource.adapter.PictureDatailRelatedAdapter;
import com.fenrotia.resource.dialog.DialogCommon;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.BuyImageType;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.EquipData;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.PicDetail;
import com.fenrotia.resource.jsonbean.RelatedPic;
import com.fenrotia.resource.jsonbean.TagData;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.ui.ReportActivity;
import com.fenrotia.resource.ui.ShareActivity;
import com.fenrotia.resource.ui.person.PayActivity;
import com.fenrotia.resource.utils.CreateTextView;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.AllListView;
import com.fenrotia.resource.view.FlowLayout;
import com.fenrotia.resource.view.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片素材 详细
 */
public class PictureDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so every instance shares it. When onResume finds it true, it reloads detail and
	 * history and then resets it to false, so one true value causes one reload.
	 */
	public static boolean ispay = false;
	/**
	 * 图片 id 参数
	 */
	public static final String PICID_DATA = "com.fenrotia.resource.ui.picture.PictureDetailActivity.picid_data";
	/**
	 * 头部图标
	 */
	private ImageView iv_head;
	private ImageView iv_back, iv_share;
	private TextView tv_title, tv_author, tv_sort, tv_use, tv_time, tv_resourceId, tv_format, tv_report;
	/**
	 * Both rows are hidden in initViewContent, and nothing in this screen shows them again.
	 */
	private LinearLayout rl_type, rl_duration;
	private CheckBox cb_favor, cb_collect;
	/**
	 * Stays hidden until a detail response arrives; after that, intiContent and changePayButton
	 * set its label and its listener.
	 */
	private Button bt_buyNow;
	/**
	 * 列表数据
	 */
	private List<BuyImageType> mListDatas;
	/**
	 * Wraps mListDatas and also receives the PicDetail it was built from.
	 */
	private ListPicBuyTypeAdapter mListPicBuyTypeAdapter;
	/**
	 * 图片购买选择-类型
	 */
	private AllListView lv_picType;
	/**
	 * 图片详细数据
	 */
	private PicDetail mPicDetail;
	/**
	 * 器材
	 */
	private View line_resource_equip;
	/**
	 * Three fixed slots show the visible window of equipment, and the left and right arrows page
	 * through it. The related and shop images in slot N act on the item at index N of the current
	 * window.
	 */
	private ImageView iv_leftArrow, iv_rightArrow, iv_equip1, iv_equip2, iv_equip3, iv_related1, iv_related2, iv_related3,
			iv_shop1, iv_shop2, iv_shop3;
	private FlowLayout fl_flow;
	private LinearLayout ll_1, ll_2, ll_3, ll_equip;
	private TextView tv_equipName1, tv_equipName2, tv_equipName3;

	/**
	 * 器材数据
	 */
	private List<EquipData> mEquipDatas = new ArrayList<EquipData>(), mEquipLeftDatas = new ArrayList<EquipData>(),
			mEquipRightDatas = new ArrayList<EquipData>();
	/**
	 * 相关图片
	 */
	private View line_related;
	/**
	 * 相关--文本
	 */
	private TextView tv_relative;
	/**
	 * 相关--列表
	 */
	private HorizontalListView lv_hoList;
	/**
	 * Created only when the related list is non-empty. The row's item click looks up
	 * mListRelativeDatas by the same position.
	 */
	private PictureDatailRelatedAdapter mPictureDatailRelatedAdapter;
	private List<RelatedPic> mListRelativeDatas;
	/**
	 * 内容 显示
	 */
	private ScrollView sv_content;

	/**
	 * 收藏 id
	 */
	private String favourIds;
	/**
	 * Local copies of the server's praise and collect state. When a request fails, the checkboxes
	 * are reset to these values, and the flags themselves change only on a successful response.
	 */
	private boolean isFavor, isCollect;
	/**
	 * Taken from the intent in initView. It is sent as scid with the requests and is also used for
	 * payment, sharing and the download file name; a missing extra leaves it null.
	 */
	private String picId;
	/**
	 * The small-image url from the detail record, used both as the header image and as the shared
	 * image.
	 */
	private String shareImg;
	private String mTitleString;
	/**
	 * reportUrl and reportId are filled by intiContent and stay null until a detail load succeeds.
	 */
	private String reportUrl;
	private String reportId;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_picture_datail;
	}

	/**
	 * The order matters: views must be found before listeners are attached to them, and the
	 * responses to initData's requests write into those views.
	 */
	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}
	

	// ========================================================init
	private void initView() {
		setHideTitle();
		picId = getIntent().getStringExtra(PICID_DATA);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		cb_favor = (CheckBox) findViewById(R.id.cb_favor);
		cb_collect = (CheckBox) findViewById(R.id.cb_collect);
		iv_share = (ImageView) findViewById(R.id.iv_share);

		// Binds the title and info text views and hides the type and duration rows.
		initViewContent();

		bt_buyNow = (Button) findViewById(R.id.bt_buyNow);
		// Stays hidden until intiContent knows whether the picture is free, already bought or
		// still for sale.
		bt_buyNow.setVisibility(View.GONE);
		lv_picType = (AllListView) findViewById(R.id.lv_picType);

		line_resource_equip = findViewById(R.id.line_resource_equip);
		// Binds the three equipment slots and registers their click listeners before any equipment
		// data exists.
		initHViewLayout();
		fl_flow = (FlowLayout) findViewById(R.id.fl_flow);

		line_related = findViewById(R.id.line_related);
		tv_relative = (TextView) findViewById(R.id.tv_relative);
		tv_relative.setText(R.string.picture_detail_related);
		// This horizontal list starts in whatever visibility the layout gives it; initRelativePic
		// reveals it only when there are related pictures.
		lv_hoList = (HorizontalListView) findViewById(R.id.lv_hoList);
		sv_content = (ScrollView) findViewById(R.id.sv_content);

	}

	private void initViewContent() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_report = (TextView) findViewById(R.id.tv_report);
		tv_author = (TextView) findViewById(R.id.tv_author);
		tv_sort = (TextView) findViewById(R.id.tv_sort);
		tv_use = (TextView) findViewById(R.id.tv_use);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_resourceId = (TextView) findViewById(R.id.tv_resourceId);
		tv_format = (TextView) findViewById(R.id.tv_format);

		rl_type = (LinearLayout) findViewById(R.id.rl_type);// 类型
		rl_duration = (LinearLayout) findViewById(R.id.rl_duration);// 时长
		rl_type.setVisibility(View.GONE);
		rl_duration.setVisibility(View.GONE);

	}

	private void initHViewLayout() {
		iv_leftArrow = (ImageView) findViewById(R.id.iv_leftArrow);
		iv_rightArrow = (ImageView) findViewById(R.id.iv_rightArrow);
		ll_equip = (LinearLayout) findViewById(R.id.ll_equip);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		iv_equip1 = (ImageView) findViewById(R.id.iv_equip1);
		iv_related1 = (ImageView) findViewById(R.id.iv_related1);
		iv_shop1 = (ImageView) findViewById(R.id.iv_shop1);
		tv_equipName1 = (TextView) findViewById(R.id.tv_equipName1);
		iv_equip2 = (ImageView) findViewById(R.id.iv_equip2);
		iv_related2 = (ImageView) findViewById(R.id.iv_related2);
		iv_shop2 = (ImageView) findViewById(R.id.iv_shop2);
		tv_equipName2 = (TextView) findViewById(R.id.tv_equipName2);
		iv_equip3 = (ImageView) findViewById(R.id.iv_equip3);
		iv_related3 = (ImageView) findViewById(R.id.iv_related3);
		iv_shop3 = (ImageView) findViewById(R.id.iv_shop3);
		tv_equipName3 = (TextView) findViewById(R.id.tv_equipName3);

		initHViewListener();
	}
	

	private void initHViewListener() {
		iv_related1.setOnClickListener(this);
		iv_shop1.setOnClickListener(this);
		iv_related2.setOnClickListener(this);
		iv_shop2.setOnClickListener(this);
		iv_related3.setOnClickListener(this);
		iv_shop3.setOnClickListener(this);
		iv_leftArrow.setOnClickListener(this);
		iv_rightArrow.setOnClickListener(this);
	}

	/**
	 * Redraws the equipment slots from mEquipDatas. With zero items it hides the whole strip. With
	 * one or two items it makes the unused slots INVISIBLE, which keeps their space so the filled
	 * slots stay in place, and it removes both arrows. Example: 2 items leave slot 3 invisible and
	 * the arrows gone, while slots 1 and 2 get an image and a title. This method only ever hides
	 * views, so a slot hidden once stays hidden on later calls.
	 */
	private void initHView() {

		if (mEquipDatas.size() == 0) {
			ll_equip.setVisibility(View.GONE);
		} else if (mEquipDatas.size() == 1) {
			ll_2.setVisibility(View.INVISIBLE);
			ll_3.setVisibility(View.INVISIBLE);
			iv_leftArrow.setVisibility(View.GONE);
			iv_rightArrow.setVisibility(View.GONE);
		} else if (mEquipDatas.size() == 2) {
			ll_3.setVisibility(View.INVISIBLE);
			iv_leftArrow.setVisibility(View.GONE);
			iv_rightArrow.setVisibility(View.GONE);
		}

		// Indices above 2 fall to the default branch, so only the first three entries are drawn
		// even if the list is longer.
		for (int i = 0; i < mEquipDatas.size(); i++) {
			switch (i) {
			case 0:
				ImageLoader.getInstance().displayImage(mEquipDatas.get(i).getImage_default_id(), iv_equip1);
				tv_equipName1.setText(mEquipDatas.get(i).getTitle());
				break;
			case 1:
				ImageLoader.getInstance().displayImage(mEquipDatas.get(i).getImage_default_id(), iv_equip2);
				tv_equipName2.setText(mEquipDatas.get(i).getTitle());
				break;
			case 2:
				ImageLoader.getInstance().displayImage(mEquipDatas.get(i).getImage_default_id(), iv_equip3);
				tv_equipName3.setText(mEquipDatas.get(i).getTitle());
				break;
			default:
				break;
			}
		}

	}

	private void initListener() {
		iv_back.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		cb_favor.setOnClickListener(this);
		cb_collect.setOnClickListener(this);
		iv_share.setOnClickListener(this);

		// Starts a new instance of this same activity for the tapped related picture, so detail
		// screens stack instead of replacing the current one.
		lv_hoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(PictureDetailActivity.this, PictureDetailActivity.class);
				intent.putExtra(PICID_DATA, mListRelativeDatas.get(position).getId());
				startActivity(intent);
			}
		});
	}
	
	

	/**
	 * Shows the progress dialog once for both requests. onPostExecute never dismisses it for type
	 * 1, so only the detail response closes it.
	 */
	private void initData() {
		DialogUtils.startProgressDialog(this);
		exeRequest(0, null, interactive);// 图片详细
		exeRequest(1, null, interactive);// 添加浏览记录
	}

	/**
	 * favourIds is null until the first successful detail load, so the type 6 collect-state query
	 * runs only on later resumes, where it brings the checkboxes back in line with the server.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!Tool.isEmpty(favourIds))
			exeRequest(6, favourIds, interactive); // 查询 收藏 状态

		// Reloads the whole screen so that intiContent re-evaluates the buy button from fresh
		// data. Clearing the flag stops the reload from repeating on later resumes.
		if (ispay) {
			initData();
			ispay = false;
		}

	}

	// ========================================================updateList
	private void updateCollectState(JsonObject obj) {
		// Reads only the first element of the querry array: favourited or praised equal to "1"
		// means set, and any other value means unset. An empty array makes get(0) throw.
		List<CollectState> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(),
				new TypeToken<List<CollectState>>() {
				});
		isCollect = listtemp.get(0).getFavourited().equals("1") ? true : false;
		cb_collect.setChecked(isCollect);
		isFavor = listtemp.get(0).getPraised().equals("1") ? true : false;
		cb_favor.setChecked(isFavor);
	}

	/**
	 * Parses the querry array into PicDetail records, and only the first record drives the screen.
	 * intiContent runs first because it sets the mPicDetail field that the click handlers and
	 * changePayButton read.
	 */
	private void updateList(JsonObject obj) {
		List<PicDetail> listtemp = JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(),
				new TypeToken<List<PicDetail>>() {
				});
		// With no record, a toast reports that there is no data, and the buy button and the
		// sections stay hidden.
		if (Tool.isEmpty(listtemp)) {
			ToastCustom.showToast(this, "没有数据", 1900);
		} else {
			intiContent(listtemp);
			initBuyType(listtemp);
			initEquip(listtemp.get(0).getShopsqicai());
			initTag(listtemp.get(0).getZdyqicai());
			initRelativePic(listtemp.get(0).getXgpic());
			
			// Posting the scroll, even with zero delay, makes it run after the current message
			// finishes. This gives the content just added a chance to lay out before the view
			// scrolls to the top.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					sv_content.fullScroll(ScrollView.FOCUS_UP);
				}
			}, 0);
		}
	}

	/**
	 * Sets the buy button's mode. If is_free is "0" and pay_big is "1", it shows the purchased
	 * label and is made unclickable. If is_free is "0" otherwise, it shows the buy label. Any
	 * other is_free, including null, gives the download label. Only the large size is checked
	 * because it matches the row that initBuyType marks chosen and the starting pos of 0.
	 */
	private void intiContent(List<PicDetail> listtemp) {
		if (listtemp == null || listtemp.size() <= 0) {
			return;
		}
		mPicDetail = listtemp.get(0);
		if (mPicDetail != null) {
			if (mPicDetail.getIs_free() != null && mPicDetail.getIs_free().equals("0")) {
				if (mPicDetail.getPay_big() != null && mPicDetail.getPay_big().equals("1")) {
					bt_buyNow.setText("已购买");
					bt_buyNow.setClickable(false);
				} else {
					bt_buyNow.setText("立即购买");
					bt_buyNow.setOnClickListener(this);
				}
			} else {
				bt_buyNow.setText("下载");
				bt_buyNow.setOnClickListener(this);
			}
			bt_buyNow.setVisibility(View.VISIBLE);
			// The same small-image url serves as the header image, the share image and the report
			// url.
			shareImg = mPicDetail.getMinurl();
			ImageLoader.getInstance().displayImage(shareImg, iv_head);
			mTitleString = mPicDetail.getTitle();
			tv_title.setText(mPicDetail.getTitle());
			tv_author.setText(mPicDetail.getNickname());

			tv_sort.setText(mPicDetail.getCategoryStr());
			tv_use.setText(mPicDetail.getUsetype());
			tv_time.setText(mPicDetail.getTimes());
			tv_resourceId.setText(mPicDetail.getCreate_time());
			tv_format.setText(mPicDetail.getImagetype());
			// getFavourite and getPraise are compared without a null check. Any value other than
			// "0" counts as set.
			if (mPicDetail.getFavourite().equals("0")) {
				isCollect = false;
			} else {
				isCollect = true;
			}
			cb_collect.setChecked(isCollect);

			if (mPicDetail.getPraise().equals("0")) {
				isFavor = false;
			} else {
				isFavor = true;
			}
			cb_favor.setChecked(isFavor);
			reportUrl = mPicDetail.getMinurl();
			reportId = mPicDetail.getId();
			// Setting favourIds turns on the type 6 state refresh in onResume. It holds this
			// picture's id only.
			favourIds = picId;
		}
	}

	/**
	 * Builds three size rows in the order large, medium, small; their indices match pos 0–2 in
	 * changePayButton and the choice of download url in onClick. Each detail line fills width,
	 * height and size-plus-unit into the picture_detail_buy_image_type format. Only the large row
	 * starts as chosen.
	 */
	private void initBuyType(List<PicDetail> listtemp) {

		// This local shadows the field of the same name; the field itself is set in intiContent.
		PicDetail mPicDetail = listtemp.get(0);
		mListDatas = new ArrayList<BuyImageType>();
		BuyImageType.Builder builder = new BuyImageType.Builder();
		String mStringType = getResources().getString(R.string.picture_detail_buy_image_type);
		mListDatas.add(builder.size("大").sizeDetail(String.format(mStringType, mPicDetail.getMaxwidth(), mPicDetail.getMaxheight(), 
						new StringBuilder(String.valueOf(mPicDetail.getMaxsize())).append(getString(R.string.file_size_unit)).toString()))
				.money(mPicDetail.getBig_price()).isChoose(true).build());
		mListDatas.add(builder.size("中").sizeDetail(String.format(mStringType, mPicDetail.getMidwidth(), mPicDetail.getMidheight(), 
						new StringBuilder(String.valueOf(mPicDetail.getMidsize())).append(getString(R.string.file_size_unit)).toString()))
				.money(mPicDetail.getMedium_price()).isChoose(false).build());
		mListDatas.add(builder.size("小").sizeDetail(String.format(mStringType, mPicDetail.getMinwidth(), mPicDetail.getMinheight(),
						new StringBuilder(String.valueOf(mPicDetail.getMinsize())).append(getString(R.string.file_size_unit)).toString())).money(mPicDetail.getSmall_price()).isChoose(false)
				.build());

		mListPicBuyTypeAdapter = new ListPicBuyTypeAdapter(this, mListDatas, mPicDetail);
		lv_picType.setAdapter(mListPicBuyTypeAdapter);
	}

	/**
	 * Splits the equipment into a visible window of up to three items (mEquipDatas) and a queue of
	 * the rest (mEquipRightDatas); the left stack starts empty. Example: with 5 items the window
	 * is [0,1,2] and the right queue is [3,4]. The lists are recreated so that a reload starts
	 * again from the first item. With an empty list, the previous lists are kept and initHView
	 * redraws them.
	 */
	private void initEquip(List<EquipData> mEquips) {
		if (!Tool.isEmpty(mEquips)) {
			line_resource_equip.setVisibility(View.VISIBLE);
			mEquipDatas = new ArrayList<EquipData>();
			mEquipLeftDatas = new ArrayList<EquipData>();
			mEquipRightDatas = new ArrayList<EquipData>();

			int size;
			if (mEquips.size() < 3) {
				size = mEquips.size();
			} else {
				size = 3;
			}
			for (int i = 0; i < size; i++) {
				mEquipDatas.add(mEquips.get(i));
			}
			if (mEquips.size() > 3) {
				for (int i = 3; i < mEquips.size(); i++) {
					mEquipRightDatas.add(mEquips.get(i));
				}
			}
			initHView();

		} else {
			initHView();
		}
	}

	/**
	 * Adds one text chip to the flow layout for each tag whose name is non-empty, and reveals the
	 * shared equipment/tag section when there is at least one tag.
	 */
	private void initTag(List<TagData> mTagDatas) {
		if (!Tool.isEmpty(mTagDatas)) {
			line_resource_equip.setVisibility(View.VISIBLE);
			for (int i = 0; i < mTagDatas.size(); i++) {
				if (!Tool.isEmpty(mTagDatas.get(i).getName())) {
					fl_flow.addView(CreateTextView.createTextView(this, mTagDatas.get(i).getName()));
				}
			}
		}

	}

	/**
	 * If the list is empty, the section keeps its layout state. Otherwise the section is shown and
	 * the adapter wraps this same list object.
	 */
	private void initRelativePic(List<RelatedPic> mRelatedPics) {
		if (!Tool.isEmpty(mRelatedPics)) {
			line_related.setVisibility(View.VISIBLE);
			tv_relative.setVisibility(View.VISIBLE);
			lv_hoList.setVisibility(View.VISIBLE);
			mListRelativeDatas = mRelatedPics;
			mPictureDatailRelatedAdapter = new PictureDatailRelatedAdapter(this, mListRelativeDatas);
			lv_hoList.setAdapter(mPictureDatailRelatedAdapter);
		}

	}

	@Override
	protected void LeftTopButtonClick() {
		clickBackFinish();
	}

	@Override
	protected void RightTopButtonClick() {

	}

	@Override
	protected void onBackKeyDown() {
		clickBackFinish();

	}

	private void clickBackFinish() {
		finish();
	}
	/**
	 * The url of the size being downloaded. onClick sets it on the UI thread, and the download
	 * thread reads it when it starts.
	 */
	String picurl = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			clickBackFinish();
			break;
		case R.id.iv_share:
			clickShare();
			break;
		case R.id.cb_collect:
			clickCollect();
			break;
		case R.id.cb_favor:
			clickFavor();
			break;
		case R.id.tv_report:
			clickReport();
			break;
		case R.id.iv_related1:
			clickRelatedVideo(mEquipDatas.get(0).getItem_id());
			break;
		case R.id.iv_shop1:
			clickShop(mEquipDatas.get(0).getUrl());
			break;
		case R.id.iv_leftArrow:
			clickLeftArrow();
			break;

		case R.id.iv_related2:
			clickRelatedVideo(mEquipDatas.get(1).getItem_id());
			break;
		case R.id.iv_shop2:
			clickShop(mEquipDatas.get(1).getUrl());
			break;

		case R.id.iv_related3:
			clickRelatedVideo(mEquipDatas.get(2).getItem_id());
			break;

		case R.id.iv_shop3:
			clickShop(mEquipDatas.get(2).getUrl());
			break;
		case R.id.iv_rightArrow:
			clickRightArrow();
			break;
		case R.id.bt_buyNow:
			
			// An is_free of "0" marks a paid picture and leads to payment; any other value
			// downloads the chosen size directly.
			if (mPicDetail.getIs_free() != null && mPicDetail.getIs_free().equals("0")) {
				clickBuyNow();
			} else {
				if(mListDatas!=null&&mListDatas.size()>0){
					// Any exception thrown while choosing the url or preparing the folder, such as
					// a pos outside the list, ends this click without any message.
					try {
						if(mListDatas.get(pos)!=null){
							// pos 0, 1 and 2 pick the max, mid and min url, in the same
							// large/medium/small order as initBuyType. For any other pos, picurl
							// keeps its previous value.
							if(pos==0){
								picurl = mPicDetail.getMaxurl();
							}else if(pos==1){
								picurl = mPicDetail.getMidurl();
							}else if(pos==2){
								picurl = mPicDetail.getMinurl();
							}
							// A url still equal to its initial empty value stops the click here
							// with an error toast.
							if(picurl.equals("")){
								Toast.makeText(this, "图片地址有误", 1900).show();
								return;
							}
							// The name is title_id.type with slashes and backslashes replaced.
							// Example: title "a/b", id 12, type jpg gives "a/b_12.jpg", which
							// becomes "a_b_12.jpg".
							final String fileName = toFileName(mPicDetail.getTitle()+"_"+picId+"."+ mPicDetail.getImagetype());
							// The base folder comes from the save-path preference, with a fixed
							// picture subfolder added; mkdirs creates the subfolder if it is
							// missing.
							final String savePath = SharedPreferencesUtil.getPrefString("com.fenrotia.resource.common.SettingInfo.save_path", "")+"/V播素材/picture/";	 
							File saveDir = new File(savePath);
							if(!saveDir.exists()) {
								saveDir.mkdirs();
							}

							final File file =new  File(savePath+fileName);
							// If the file already exists, a confirmation dialog is shown. Its
							// right button deletes the file and downloads it again, and its left
							// button keeps the existing file.
							if (file.exists()) {
								DialogCommon mDialogCommon = new DialogCommon(
										this,R.string.album_list_pic_dialog,
										new DialogCommon.CallBackLitener() {

											@Override
											public void clickRightButton() {
												file.delete();
												Toast.makeText(PictureDetailActivity.this, "文件开始下载，下载完成后可进入 V播素材 文件夹内查看", 1900).show();
												
												// Downloads off the UI thread, copying the response
												// stream to the target path in 1024-byte chunks. The
												// content length is read only to print it. Failures
												// are printed, and the toast shown beforehand is the
												// only message the user sees.
												new Thread(){
													public void run() {
														try {
															URL url = new URL(picurl);
															URLConnection con = url.openConnection();
															int max = con.getContentLength();
															System.out.println("长度 :"+max);
															InputStream is  = con.getInputStream();
															byte buf[]= new byte[1024];
															OutputStream os= new FileOutputStream(savePath+fileName);
															int len = 0;
															while((len = is.read(buf))!=-1){
																os.write(buf, 0, len);
															}
															os.close();
															is.close();
														} catch (Exception e) {
															e.printStackTrace();
														}
													};
												}.start();
												
												
											}

											@Override
											public void clickLeftButton() {
												// Declining keeps the existing file; the runnable
												// posted here does nothing.
												PictureDetailActivity.this.runOnUiThread(new Runnable() {

													@Override
													public void run() {
											
													}
												});
											}
								
								}												
								);
								// Not cancelable, so the dialog can only be closed through one of
								// its two buttons.
								mDialogCommon.setCancelable(false);
								mDialogCommon.show();

							} else {
								Toast.makeText(this, "文件开始下载，下载完成后可进入 V播素材 文件夹内查看", 1900).show();
								// The same streaming copy as the overwrite path, used when no file
								// exists yet.
								new Thread(){
									public void run() {
										try {
											URL url = new URL(picurl);
											URLConnection con = url.openConnection();
											int max = con.getContentLength();
											System.out.println("长度 :"+max);
											InputStream is  = con.getInputStream();
											byte buf[]= new byte[1024];
											OutputStream os= new FileOutputStream(savePath+fileName);
											int len = 0;
											while((len = is.read(buf))!=-1){
												os.write(buf, 0, len);
											}
											os.close();
											is.close();
										} catch (Exception e) {
											e.printStackTrace();
										}
									};
								}.start();
								
							}
							
						}else{
							Toast.makeText(this, "图片地址有误", 1900).show();
							return;
						}
					} catch (Exception e) {
						
					}
					
				
				}
				
				
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Replaces forward slashes and backslashes with underscores so the title cannot add path
	 * segments; other characters are kept. Example: "x\\y/z" becomes "x_y_z".
	 */
	private static String toFileName(String name) {
		return name.replaceAll("[/\\\\]", "_");
	}

	/**
	 * Takes the first row whose isChoose is true and passes to the payment screen the pay type,
	 * the picture id, the title text, the price, the size label, the size detail and the author's
	 * member id. If no row is chosen, a toast asks for a choice.
	 */
	private void clickBuyNow() {
		BuyImageType mBuyImageType = null;
		for (int i = 0; i < mListDatas.size(); i++) {
			if (mListDatas.get(i).isChoose()) {
				mBuyImageType = mListDatas.get(i);
				break;
			}
		}
		if (Tool.isEmpty(mBuyImageType)) {
			ToastCustom.showToast(this, R.string.picture_detail_buy_image_unchoose, 1900);
		} else {

			// 跳转支付
			Intent intent = new Intent();
			intent.setClass(this, PayActivity.class);
			intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_type", "2");
			intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_id", picId);
			intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_title", tv_title.getText().toString());
			intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_money", mBuyImageType.getMoney());
			intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_pic_size", mBuyImageType.getSize());
			intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_pic_size_detail", mBuyImageType.getSizeDetail());
			intent.putExtra("com.fenrotia.resource.ui.person.PayActivity.pay_pic_author", mPicDetail.getMember_id());
			startActivity(intent);
		}
	}

	/**
	 * Without a connection the checkbox is reset to isFavor, but the request is still sent.
	 * isFavor then picks removal (5) or addition (4), and the flag flips only when the response
	 * reports success.
	 */
	private void clickFavor() {
		if (!hasInternet()) {
			cb_favor.setChecked(isFavor);
		}
		DialogUtils.startProgressDialog(this);
		if (isFavor) {
			// 取消点赞
			exeRequest(5, null, interactive);
		} else {
			// 添加点赞
			exeRequest(4, null, interactive);
		}
	}

	/**
	 * Works the same as clickFavor for collecting: type 3 removes and type 2 adds, and isCollect
	 * changes only on success.
	 */
	private void clickCollect() {
		if (!hasInternet()) {
			cb_collect.setChecked(isCollect);
		}
		DialogUtils.startProgressDialog(this);
		if (isCollect) {
			// 取消收藏
			exeRequest(3, null, interactive);
		} else {
			// 添加收藏
			exeRequest(2, null, interactive);
		}
	}

	/**
	 * The share url puts picId into the share_url_picture format. The title and image come from
	 * the detail load, so both are null before it finishes.
	 */
	private void clickShare() {
		Intent intent = new Intent();
		intent.setClass(this, ShareActivity.class);
		String url = String.format(getResources().getString(R.string.share_url_picture), picId);
		String title = mTitleString;
		intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_title", title);
		intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_url", url);
		intent.putExtra("com.fenrotia.video.ui.ShareActivity.tag_url_img", shareImg);
		startActivity(intent);
	}

	/**
	 * Opens the related-picture list for one equipment item, passing that item's id together with
	 * this picture's id.
	 */
	private void clickRelatedVideo(String equipmentid) {
		Intent intent = new Intent();
		intent.setClass(this, ResourceRelatedPicActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.video.ResourceRelatedVideoActivity.equipment_id", equipmentid);
		intent.putExtra("com.fenrotia.resource.ui.video.ResourceRelatedVideoActivity.sc_id", picId);
		startActivity(intent);
	}

	public void clickShop(String url) {
		clickAPP(url);
	}

	/**
	 * Opens the link only if the shop application is installed; otherwise isInstallAPP has already
	 * shown a toast.
	 */
	public void clickAPP(String url) {
		if (isInstallAPP()) {
			gotoOtherAPP(url);
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is missing. The catch leaves
	 * the info null, which leads to the toast and a false result.
	 */
	private boolean isInstallAPP() {
		PackageInfo packageInfo = null;
		boolean isinstall = false;
		try {
			packageInfo = getPackageManager().getPackageInfo("com.fenrotia.shop", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			ToastCustom.showToast(this, R.string.uninstalled_shop_app, 1900);
		} else {
			isinstall = true;
		}
		return isinstall;
	}

	/**
	 * Launches an explicit activity component of the shop application and passes the url in the
	 * extras bundle.
	 */
	private void gotoOtherAPP(String url) {
		// 打开商城应用
		ComponentName componetName = new ComponentName("com.fenrotia.shop", "com.fenrotia.shop.ui.WelcomeActivity");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("com.fenrotia.shop.ui.WelcomeActivity.url", url);
		intent.putExtras(bundle);
		intent.setComponent(componetName);
		startActivity(intent);
	}

	/**
	 * Moves the window one step right. The first item of the right queue joins the end of the
	 * window, and the window's first item goes to the end of the left stack, so the window keeps
	 * its size. Example: window [A,B,C] with right [D,E] becomes window [B,C,D], left [A], right
	 * [E].
	 */
	private void clickRightArrow() {
		if (mEquipRightDatas.size() == 0) {
			ToastCustom.showToast(this, "右边没有器材", 1900);
		} else {
			EquipData mEquipData1 = mEquipRightDatas.get(0);
			mEquipRightDatas.remove(0);
			mEquipDatas.add(mEquipData1);
			EquipData mEquipData2 = mEquipDatas.get(0);
			mEquipDatas.remove(0);
			mEquipLeftDatas.add(mEquipData2);
			initHView();
		}
	}

	/**
	 * The opposite of clickRightArrow. The last left item is inserted at the front of the window,
	 * and the window's last item is added to the end of the right queue. Example: from window
	 * [B,C,D], left [A], right [E], the result is window [A,B,C], left [], right [E,D].
	 */
	private void clickLeftArrow() {
		if (mEquipLeftDatas.size() == 0) {
			ToastCustom.showToast(this, "左边没有器材", 1900);
		} else {
			EquipData mEquipData1 = mEquipLeftDatas.get(mEquipLeftDatas.size() - 1);
			mEquipLeftDatas.remove(mEquipLeftDatas.size() - 1);
			mEquipDatas.add(0, mEquipData1);
			EquipData mEquipData2 = mEquipDatas.get(mEquipDatas.size() - 1);
			mEquipDatas.remove(mEquipDatas.size() - 1);
			mEquipRightDatas.add(mEquipData2);
			initHView();
		}
	}

	/**
	 * 素材举报
	 */
	private void clickReport() {
		// Sends the title text, url and id set by intiContent; before a detail load succeeds, the
		// url and id are null.
		Intent intent = new Intent();
		intent.setClass(this, ReportActivity.class);
		intent.putExtra("video_title", tv_title.getText().toString());
		intent.putExtra("report_url", reportUrl);
		intent.putExtra("typeId", reportId);
		intent.putExtra("stateId", "5");
		startActivity(intent);
	}

	/**
	 * 网络请求回调: 0 详细, 1 浏览记录, 2/3 收藏, 4/5 点赞, 6 收藏状态
	 */
	Interactive interactive = new Interactive() {

		@Override
		public void onPreExecute(int what) {

		}

		@Override
		public Object doInBackground(Object requestParam, int requestType) {

			// Any request type not listed below returns null, which onPostExecute treats as an
			// empty result.
			String reString = null;
			if (requestType == 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", picId);
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("PicInfo"), params, null,
						"UTF-8");
				Log.i("myLog", "图片素材--详细" + reString);
			} else if (requestType == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", picId);
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("AddMyHistory"), params, null,
						"UTF-8");
				Log.i("myLog", "添加浏览记录" + reString);

			} else if (requestType == 2) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", picId);
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("AddMyCollect"), params, null,
						"UTF-8");
				Log.i("myLog", "收藏图片" + reString);
			} else if (requestType == 3) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", picId);
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("DelMyCollect"), params, null,
						"UTF-8");
				Log.i("myLog", "删除收藏图片" + reString);
			} else if (requestType == 4) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", picId);
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("AddMyPraise"), params, null,
						"UTF-8");
				Log.i("myLog", "点赞--图片：：：" + reString);
			} else if (requestType == 5) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("scid", picId);
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("DeleteMyPraise"), params, null,
						"UTF-8");
				Log.i("myLog", "取消点赞--图片：：：" + reString);
			} else if (requestType == 6) {
				// requestParam is always non-null here because onResume passes favourIds only
				// after checking that it is not empty.
				String ids = requestParam.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id", null));
				params.put("ids", ids);
				params.put("type", "1");
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getResourceURL("favourites"), params, null,
						"UTF-8");
				Log.i("myLog", "获得收藏状态：：：" + reString);
			}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int requestType) {
			// An empty response closes the dialog and restores the checkboxes from the unchanged
			// flags. The history request is left out so that it cannot close the dialog that the
			// detail request still needs.
			if (Tool.isEmpty(result)) {
				if (requestType != 1) {
					DialogUtils.DismissProgressDialog();
					cb_collect.setChecked(isCollect);
					cb_favor.setChecked(isFavor);
				}
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// The body is assumed to be a JSON object; the same parsed object is then read
				// both as the OneResult envelope and by updateList or updateCollectState.
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				/**
				 * Json 数据解析
				 */
				res = gson.fromJson(obj, OneResult.class);
				// A result of 0 shows the server's message and reverts the checkboxes. The flags
				// change only on a result of 1, so a failed toggle leaves isCollect and isFavor as
				// they were.
				if (res.getResult() == 0) {// 失败或出错
					ToastCustom.showToast(PictureDetailActivity.this, res.getContent(), 1900);
					cb_collect.setChecked(isCollect);
					cb_favor.setChecked(isFavor);
				} else if (res.getResult() == 1) {// 成功
					if (requestType == 0) {
						updateList(obj);
					}
					if (requestType == 2) {
						isCollect = true;
					} else if (requestType == 3) {
						isCollect = false;
					} else if (requestType == 4) {
						isFavor = true;
					} else if (requestType == 5) {
						isFavor = false;
					} else if (requestType == 6) {
						updateCollectState(obj);
					}
				}
				// Closes the dialog for every type except history, whether the result was success
				// or failure.
				if (requestType != 1) {
					DialogUtils.DismissProgressDialog();
				}
			}
		}

		@Override
		public void onCancelled(int what) {

		}
	};

	/**
	 * Index of the chosen size row: 0 large, 1 medium, 2 small. It starts at 0 to match the
	 * preselected large row, and the download branch of onClick reads it.
	 */
	int pos = 0; 
	/**
	 * Stores pos and relabels the buy button from that size's purchase flag (pay_big, pay_mid or
	 * pay_min) and is_free. If the flag is "1" or is_free is not "0", the label is purchased when
	 * is_free is "0" and download otherwise; in all other cases it is the buy label. Example:
	 * is_free "0", pay_mid "1", pos 1 gives the purchased label, unclickable. Reads mPicDetail, so
	 * a detail load must have finished first.
	 */
	public void changePayButton(int pos) {
		this.pos = pos;
		switch (pos) {
		case 0:
			if ((mPicDetail.getPay_big() != null && mPicDetail.getPay_big().equals("1")) || !"0".equals(mPicDetail.getIs_free())) {
				if (mPicDetail.getIs_free() != null && mPicDetail.getIs_free().equals("0")) {
					bt_buyNow.setText("已购买");
					bt_buyNow.setClickable(false);
				} else {
					bt_buyNow.setText("下载");
					// setOnClickListener also makes the view clickable again, which undoes an
					// earlier setClickable(false) when the user switches to another size.
					bt_buyNow.setOnClickListener(this);
				}
			} else {
				bt_buyNow.setText("立即购买");
				bt_buyNow.setOnClickListener(this);
			}

			break;
		case 1:
			if ((mPicDetail.getPay_mid() != null && mPicDetail.getPay_mid().equals("1")) || !"0".equals(mPicDetail.getIs_free())) {
				if (mPicDetail.getIs_free() != null && mPicDetail.getIs_free().equals("0")) {
					bt_buyNow.setText("已购买");
					bt_buyNow.setClickable(false);
				} else {
					bt_buyNow.setText("下载");
					bt_buyNow.setOnClickListener(this);
				}
			} else {
				bt_buyNow.setText("立即购买");
				bt_buyNow.setOnClickListener(this);
			}
			break;
		case 2:
			if ((mPicDetail.getPay_min() != null && mPicDetail.getPay_min().equals("1")) || !"0".equals(mPicDetail.getIs_free())) {
				if (mPicDetail.getIs_free() != null && mPicDetail.getIs_free().equals("0")) {
					bt_buyNow.setText("已购买");
					bt_buyNow.setClickable(false);
				} else {
					bt_buyNow.setText("下载");
					bt_buyNow.setOnClickListener(this);
				}
			} else {
				bt_buyNow.setText("立即购买");
				bt_buyNow.setOnClickListener(this);
			}
			break;

		default:
			break;
		}

	}
}
