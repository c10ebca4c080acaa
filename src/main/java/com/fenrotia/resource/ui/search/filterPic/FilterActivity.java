/*
 * Shows the picture search filter settings passed in as a SearchFilterData extra and lets the user
 * change them before returning the edited copy to the caller. Four title views pick one sort
 * order, and six rows each open a picker activity with startActivityForResult. Each picker result
 * updates the row's TextView and the shared text and ID holders. Done wraps those two holders in a
 * new SearchFilterData and returns it with RESULT_OK. Cancel and back finish with no result set.
 * The two holders are replaced in initView by the objects from the intent, so every later edit
 * changes the data that Done sends back.
 */
package com.fenrotia.resource.ui.search.filterPic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanor.library.service.Interactive;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.jsonbean.SearchFilterData;
import com.fenrotia.resource.jsonbean.SearchFilterIDData;
import com.fenrotia.resource.jsonbean.SearchFilterTextData;
import com.fenrotia.resource.ui.BaseActivity;

public class FilterActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * which picker returned, so each must stay distinct.
	 */
	public static final int REQUESTCODE_FRESS = 100;
	public static final int REQUESTCODE_FROMATE = 101;
	public static final int REQUESTCODE_TYPE = 102;
	public static final int REQUESTCODE_SORT = 103;
	public static final int REQUESTCODE_USE = 104;
	public static final int REQUESTCODE_COPYRIGHT = 105;
	
	private TextView tv_date,tv_buy,tv_favour,tv_collect;
	private RelativeLayout rl_free,rl_picFromat,rl_picType,rl_picUse,rl_picSort,rl_copyRight;
	private TextView tv_freeContent,tv_picFromatContent,tv_picTypeContent,tv_picSortContent,tv_picUseContent,tv_copyRightContent;
	
	/**
	 * These starting instances are overwritten in initView by the objects carried in the intent;
	 * only those are edited and returned.
	 */
	private SearchFilterTextData mSearchFilterTextData = new SearchFilterTextData();
	private SearchFilterIDData	mSearchFilterIDData = new SearchFilterIDData();
	/**
	 * Latest comma-joined ID string returned by each picker; each value is also copied into
	 * mSearchFilterIDData.
	 */
	private String isFreeIds,fromatIds,typeIds,sortIds,useIds,copyRightIds;
	
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_filter;
	}

	@Override
	public void init() {
		// Order matters: initListener and initData use the views that initView looks up, and
		// initView also loads the incoming filter data.
		initView();
		initListener();
		initData();
	}
	
	private void initView(){
		setTitleString(getResources().getString(R.string.filter_title));
		setTopLeftButtonText(getResources().getString(R.string.text_cancle));
		setTopRightButtonText(getResources().getString(R.string.text_done));
		
		//拿到传递的数据
		SearchFilterData mSearchFilterData = (SearchFilterData) getIntent().getSerializableExtra("com.fenrotia.resource.ui.search.SearchResultActivity.pic_result_data");
		// The caller must supply the extra read above; RightTopButtonClick returns the result
		// under the same key, so both sides must agree on it.
		mSearchFilterTextData = mSearchFilterData.getText();
		mSearchFilterIDData = mSearchFilterData.getIds();
		
		// The four title views must be found before setTitleColorFilter runs, because it recolours
		// them.
		tv_date = (TextView)findViewById(R.id.tv_date);
		tv_buy = (TextView)findViewById(R.id.tv_buy);
		tv_favour = (TextView)findViewById(R.id.tv_favour);
		tv_collect = (TextView)findViewById(R.id.tv_collect);
		
		// 标题默认选中上次搜索结果颜色
		setTitleColorFilter(mSearchFilterIDData.getIDsOrder());
		
		rl_free = (RelativeLayout)findViewById(R.id.rl_free);
		tv_freeContent = (TextView)findViewById(R.id.tv_freeContent);
		// Saved text replaces the layout's default text only when it is non-empty. The row text is
		// later handed to the picker as its preselection, so an unset filter passes the layout
		// default.
		if(!Tool.isEmpty(mSearchFilterTextData.getTextFree())){
			tv_freeContent.setText(mSearchFilterTextData.getTextFree());
		}
		
		rl_picFromat = (RelativeLayout)findViewById(R.id.rl_picFromat);
		tv_picFromatContent = (TextView)findViewById(R.id.tv_picFromatContent);
		if(!Tool.isEmpty(mSearchFilterTextData.getTextFromat())){
			tv_picFromatContent.setText(mSearchFilterTextData.getTextFromat());
		}
		
		rl_picType = (RelativeLayout)findViewById(R.id.rl_picType);
		tv_picTypeContent = (TextView)findViewById(R.id.tv_picTypeContent);
		if(!Tool.isEmpty(mSearchFilterTextData.getTextType())){
			tv_picTypeContent.setText(mSearchFilterTextData.getTextType());
		}
		
		rl_picSort = (RelativeLayout)findViewById(R.id.rl_picSort);
		tv_picSortContent = (TextView)findViewById(R.id.tv_picSortContent);
		if(!Tool.isEmpty(mSearchFilterTextData.getTextSort())){
			tv_picSortContent.setText(mSearchFilterTextData.getTextSort());
		}
		
		rl_picUse = (RelativeLayout)findViewById(R.id.rl_picUse);
		tv_picUseContent = (TextView)findViewById(R.id.tv_picUseContent);
		if(!Tool.isEmpty(mSearchFilterTextData.getTextUse())){
			tv_picUseContent.setText(mSearchFilterTextData.getTextUse());
		}
		
		rl_copyRight = (RelativeLayout)findViewById(R.id.rl_copyRight);
		tv_copyRightContent = (TextView)findViewById(R.id.tv_copyRightContent);
		if(!Tool.isEmpty(mSearchFilterTextData.getTextCopyRight())){
			tv_copyRightContent.setText(mSearchFilterTextData.getTextCopyRight());
		}
	}
	
	/**
	 * 标题颜色
	 * @param pos
	 */
	private void setTitleColorFilter(int pos){
		//所有标题颜色恢复默认
		setInitTitleColor();
		// setInitTitleColor has already greyed all four titles, so only the chosen one ends up
		// highlighted. The position is stored as the order ID and mapped to a sort key; for
		// example, pos 2 stores "praisenum" and turns tv_favour yellow. A pos outside 0–3 leaves
		// all titles grey and keeps the old order text.
		mSearchFilterIDData.setIDsOrder(pos);
		switch(pos){
		case 0:
			mSearchFilterTextData.setTextOrder("time");
			tv_date.setTextColor(getResources().getColor(R.color.vbo_new_yellow));
			break;
		case 1:
			mSearchFilterTextData.setTextOrder("buynums");
			tv_buy.setTextColor(getResources().getColor(R.color.vbo_new_yellow));
			break;
		case 2:
			mSearchFilterTextData.setTextOrder("praisenum");
			tv_favour.setTextColor(getResources().getColor(R.color.vbo_new_yellow));
			break;
		case 3:
			mSearchFilterTextData.setTextOrder("favouritenums");
			tv_collect.setTextColor(getResources().getColor(R.color.vbo_new_yellow));
			break;
		}
	}
	
	/**
	 * All ten views share the onClick below, which dispatches on the view ID.
	 */
	private void initListener(){
		tv_date.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
		tv_favour.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		
		rl_free.setOnClickListener(this);
		rl_picFromat.setOnClickListener(this);
		rl_picType.setOnClickListener(this);
		rl_picSort.setOnClickListener(this);
		rl_picUse.setOnClickListener(this);
		rl_copyRight.setOnClickListener(this);
	}
	
	private void initData(){
	}
	
	@Override
	protected void LeftTopButtonClick() {
		// No setResult call is made, so the caller receives RESULT_CANCELED and its own filter
		// data stays as it was.
		finish();
	}
	
	@Override
	protected void RightTopButtonClick() {
		// The new wrapper holds the same text and ID objects that were edited on this screen, so
		// every change since initView is included.
		SearchFilterData mSearchFilterData = new SearchFilterData();
		mSearchFilterData.setText(mSearchFilterTextData);
		mSearchFilterData.setIds(mSearchFilterIDData);
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("com.fenrotia.resource.ui.search.SearchResultActivity.pic_result_data", mSearchFilterData);
		intent.putExtras(mBundle);
		// Only this path reports RESULT_OK to the caller.
		setResult(RESULT_OK,intent);
		finish();
	}
	
	@Override
	protected void onBackKeyDown() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The four titles only change the sort order in place, while the six rows open a picker
		// screen each.
		switch(v.getId()){
		case R.id.tv_date:
			setTitleColorFilter(0);
			break;
		case R.id.tv_buy:
			setTitleColorFilter(1);
			break;
		case R.id.tv_favour:
			setTitleColorFilter(2);
			break;
		case R.id.tv_collect:
			setTitleColorFilter(3);
			break;
		case R.id.rl_free:
			clickFree();
			break;
		case R.id.rl_picFromat:
			clickFromat();
			break;
		case R.id.rl_picType:
			clickType();
			break;
		case R.id.rl_picSort:
			clickSort();
			break;
		case R.id.rl_picUse:
			clickUse();
			break;
		case R.id.rl_copyRight:
			clickCopyRight();
			break;
		}
	}
	
	/**
	 * 是否免费
	 */
	private void clickFree(){
		// The row's current text is handed over so the picker can preselect the entries it names.
		Intent intent = new Intent();
		intent.setClass(this, PicFilterFreeActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFreeActivity.fromat_data", tv_freeContent.getText());
		startActivityForResult(intent, REQUESTCODE_FRESS);
	}
	
	/**
	 * 图片格式
	 */
	private void clickFromat(){
		Intent intent = new Intent();
		intent.setClass(this, PicFilterFromatActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.fromat_data", tv_picFromatContent.getText());
		startActivityForResult(intent, REQUESTCODE_FROMATE);
	}
	
	/**
	 * 图片类型
	 */
	private void clickType(){
		Intent intent = new Intent();
		intent.setClass(this, PicFilterTypeActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterTypeActivity.fromat_data", tv_picTypeContent.getText());
		startActivityForResult(intent, REQUESTCODE_TYPE);
	}
	
	/**
	 * 图片分类
	 */
	private void clickSort(){
		Intent intent = new Intent();
		intent.setClass(this, PicFilterSortActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.fromat_data", tv_picSortContent.getText());
		startActivityForResult(intent, REQUESTCODE_SORT);
	}
	
	private void clickUse(){
		Intent intent = new Intent();
		intent.setClass(this, PicFilterUseActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterUseActivity.fromat_data", tv_picUseContent.getText());
		startActivityForResult(intent, REQUESTCODE_USE);
	}
	
	/**
	 * 授权类型
	 */
	private void clickCopyRight(){
		Intent intent = new Intent();
		intent.setClass(this, PicFilterCopyRightActivity.class);
		// The key constants are taken from the picker class itself, so both screens read and write
		// the same names.
		intent.putExtra(PicFilterCopyRightActivity.FROMAT_DATA, tv_copyRightContent.getText());
		startActivityForResult(intent, REQUESTCODE_COPYRIGHT);
	}
	
	/**
	 * 标题文字颜色还原
	 */
	private void setInitTitleColor(){
		// Restores the default colour on all four titles before one is highlighted again.
		tv_date.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
		tv_buy.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
		tv_favour.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
		tv_collect.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves both the row text and the stored filter data unchanged.
		if(resultCode != RESULT_OK){
			return;
		}
		String mStringResult;
		// Each case copies the picker's display text into the row and the text holder, and its ID
		// string into the ID holder, so Done returns what the screen shows.
		switch(requestCode){
		case REQUESTCODE_FRESS:
			mStringResult = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFreeActivity.return_data");
			isFreeIds = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFreeActivity.return_data_ids");
			tv_freeContent.setText(mStringResult);
			
			mSearchFilterTextData.setTextFree(mStringResult);
			mSearchFilterIDData.setIDsFree(isFreeIds);
			break;
		case REQUESTCODE_FROMATE:
			mStringResult = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.return_data");
			fromatIds = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.return_data");
			tv_picFromatContent.setText(mStringResult);
			
			mSearchFilterTextData.setTextFromat(mStringResult);
			mSearchFilterIDData.setIDsFromat(fromatIds);
			break;
		case REQUESTCODE_TYPE:
			mStringResult = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterTypeActivity.return_data");
			typeIds = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterTypeActivity.return_data_ids");
			tv_picTypeContent.setText(mStringResult);
			
			mSearchFilterTextData.setTextType(mStringResult);
			mSearchFilterIDData.setIDsType(typeIds);
			break;
		case REQUESTCODE_SORT:
			mStringResult = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.return_data");
			sortIds = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterSortActivity.return_data_ids");
			tv_picSortContent.setText(mStringResult);
			
			mSearchFilterTextData.setTextSort(mStringResult);
			mSearchFilterIDData.setIDsSort(sortIds);
			break;
		case REQUESTCODE_USE:
			mStringResult = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterUseActivity.return_data");
			useIds = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterUseActivity.return_data_ids");
			tv_picUseContent.setText(mStringResult);
			
			mSearchFilterTextData.setTextUse(mStringResult);
			mSearchFilterIDData.setIDsUse(useIds);
			break;
		case REQUESTCODE_COPYRIGHT:
			mStringResult = data.getStringExtra(PicFilterCopyRightActivity.RETURN_DATA);
			copyRightIds = data.getStringExtra(PicFilterCopyRightActivity.RETURN_DATA_IDS);
			tv_copyRightContent.setText(mStringResult);
			
			mSearchFilterTextData.setTextCopyRight(mStringResult);
			mSearchFilterIDData.setIDsCopyRight(copyRightIds);
			break;
		}
	}
	
	Interactive interactive = new Interactive(){

		@Override
		public void onPreExecute(int tag) {
			
		}

		@Override
		public Object doInBackground(Object in, int tag) {
			return null;
		}

		@Override
		public void onPostExecute(Object out, int tag) {
			
		}

		@Override
		public void onCancelled(int tag) {
			
		}
		
	};
}
