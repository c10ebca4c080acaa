/*
 * Runs the video search filter screen. It reads a SearchFilterData extra that holds a text object
 * and an ids object, and shows each stored text in its filter row. Clicking one of the four order
 * headers highlights it and records the order as an index in the ids object and a field name in
 * the text object. Clicking a filter row opens a sub-screen for a result, passing the row's
 * current text so the sub-screen can pre-check it. onActivityResult writes each returned text and
 * ids into the row and both objects. Done wraps both objects in a new SearchFilterData and returns
 * it with RESULT_OK.
 */
package com.fenrotia.resource.ui.search.filtervideo;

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
import com.fenrotia.resource.ui.search.filterPic.PicFilterCopyRightActivity;
import com.fenrotia.resource.ui.search.filterPic.PicFilterFreeActivity;
import com.fenrotia.resource.ui.search.filterPic.PicFilterUseActivity;

/**
 * @description 视频筛选
 */
public class FilterVideoActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * These request codes identify, in onActivityResult, which sub-screen is returning.
	 */
	public static final int REQUESTCODE_FRESS = 100;

	public static final int REQUESTCODE_FROMATE = 101;

	public static final int REQUESTCODE_TYPE = 102;

	public static final int REQUESTCODE_SORT = 103;

	public static final int REQUESTCODE_USE = 104;

	public static final int REQUESTCODE_COPYRIGHT = 105;

	/**
	 * The four order headers; only the one matching the stored order index is drawn highlighted.
	 */
	private TextView tv_date, tv_buy, tv_favour, tv_collect;

	private RelativeLayout rl_free, rl_picFromat, rl_picType, rl_picSort, rl_picUse, rl_copyRight;

	private TextView tv_freeContent, tv_picFromatContent, tv_picTypeContent, tv_picSortContent, tv_picUseContent, tv_copyRightContent;

	private TextView tv_picFromat, tv_picType, tv_picSort, tv_picUse;

	/**
	 * The ids last returned by each sub-screen; they are also written into mSearchFilterIDData,
	 * which is what Done sends back.
	 */
	private String fromatIds, typeIds, sortIds, useIds, isFreeIds, copyRightIds;
	
	/**
	 * These defaults are replaced in initView by the objects read from the incoming extra.
	 */
	private SearchFilterTextData mSearchFilterTextData = new SearchFilterTextData();
	private SearchFilterIDData mSearchFilterIDData = new SearchFilterIDData();

	@Override
	protected int getCurrentLayoutID()
	{
		return R.layout.activity_filter;
	}

	@Override
	public void init()
	{
		initView();
		initListener();
		initData();
	}

	private void initView()
	{
		setTitleString(getResources().getString(R.string.filter_title));
		setTopLeftButtonText(getResources().getString(R.string.text_cancle));
		setTopRightButtonText(getResources().getString(R.string.text_done));
		// The caller must supply this extra, since its text and ids are read without a null check.
		SearchFilterData mSearchFilterData = (SearchFilterData) getIntent().getSerializableExtra("com.fenrotia.resource.ui.search.SearchResultActivity.video_result_data");
		mSearchFilterTextData = mSearchFilterData.getText();
		mSearchFilterIDData = mSearchFilterData.getIds();
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_buy = (TextView) findViewById(R.id.tv_buy);
		tv_favour = (TextView) findViewById(R.id.tv_favour);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		// This call needs the four header views found just above, because it recolors them; it
		// also re-stores the incoming order index and its order text.
		setTitleColorFilter(mSearchFilterIDData.getIDsOrder());
		
		rl_free = (RelativeLayout) findViewById(R.id.rl_free);
		tv_freeContent = (TextView) findViewById(R.id.tv_freeContent);
		// An empty stored text leaves the layout's default text in the row.
		if(!Tool.isEmpty(mSearchFilterTextData.getTextFree()))
		{
			tv_freeContent.setText(mSearchFilterTextData.getTextFree());
		}
		
		rl_picFromat = (RelativeLayout) findViewById(R.id.rl_picFromat);
		tv_picFromatContent = (TextView) findViewById(R.id.tv_picFromatContent);
		if(!Tool.isEmpty(mSearchFilterTextData.getTextFromat()))
		{
			tv_picFromatContent.setText(mSearchFilterTextData.getTextFromat());
		}
		
		rl_picType = (RelativeLayout) findViewById(R.id.rl_picType);
		tv_picTypeContent = (TextView) findViewById(R.id.tv_picTypeContent);
		if(!Tool.isEmpty(mSearchFilterTextData.getTextType()))
		{
			tv_picTypeContent.setText(mSearchFilterTextData.getTextType());
		}
		
		rl_picSort = (RelativeLayout) findViewById(R.id.rl_picSort);
		tv_picSortContent = (TextView) findViewById(R.id.tv_picSortContent);
		if(!Tool.isEmpty(mSearchFilterTextData.getTextSort()))
		{
			tv_picSortContent.setText(mSearchFilterTextData.getTextSort());
		}
		
		rl_picUse = (RelativeLayout) findViewById(R.id.rl_picUse);
		tv_picUseContent = (TextView) findViewById(R.id.tv_picUseContent);
		if(!Tool.isEmpty(mSearchFilterTextData.getTextUse()))
		{
			tv_picUseContent.setText(mSearchFilterTextData.getTextUse());
		}
		
		rl_copyRight = (RelativeLayout) findViewById(R.id.rl_copyRight);
		tv_copyRightContent = (TextView) findViewById(R.id.tv_copyRightContent);
		if(!Tool.isEmpty(mSearchFilterTextData.getTextCopyRight()))
		{
			tv_copyRightContent.setText(mSearchFilterTextData.getTextCopyRight());
		}
		// Relabels the rows that the shared layout names for pictures with the video filter
		// labels.
		initText();
	}
	
	private void setTitleColorFilter(int index)
	{
		// Resets all four headers first, so only one is highlighted at a time.
		setInitTitleColor();
		// The index is stored even when it is outside 0 to 3; in that case, no header is
		// highlighted and the order text is left unchanged.
		mSearchFilterIDData.setIDsOrder(index);
		switch (index)
		{
			case 0:
				mSearchFilterTextData.setTextOrder("time");
				tv_date.setTextColor(getResources().getColor(R.color.vbo_new_yellow));
				break;
			case 1:
				mSearchFilterTextData.setTextOrder("buynums");
				tv_buy.setTextColor(getResources().getColor(R.color.vbo_new_yellow));
				break;
			case 2:
				// For example, index 2 stores the order text "praisenum" and highlights tv_favour.
				mSearchFilterTextData.setTextOrder("praisenum");
				tv_favour.setTextColor(getResources().getColor(R.color.vbo_new_yellow));
				break;
			case 3:
				mSearchFilterTextData.setTextOrder("favouritenums");
				tv_collect.setTextColor(getResources().getColor(R.color.vbo_new_yellow));
				break;

			default:
				break;
		}
	}

	private void initText()
	{
		tv_picFromat = (TextView) findViewById(R.id.tv_picFromat);
		tv_picType = (TextView) findViewById(R.id.tv_picType);
		tv_picSort = (TextView) findViewById(R.id.tv_picSort);
		tv_picUse = (TextView) findViewById(R.id.tv_picUse);

		tv_picFromat.setText(R.string.filter_video_format);
		tv_picType.setText(R.string.filter_video_type);
		tv_picSort.setText(R.string.filter_video_sort);
		tv_picUse.setText(R.string.filter_video_use);
	}

	private void initListener()
	{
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

	private void initData()
	{

	}

	@Override
	protected void LeftTopButtonClick()
	{
		finish();
	}

	@Override
	protected void RightTopButtonClick()
	{
		// Both objects already hold every change made by header clicks and sub-screen results, so
		// they are packed as they are.
		SearchFilterData mSearchFilterData = new SearchFilterData();
		mSearchFilterData.setText(mSearchFilterTextData);
		mSearchFilterData.setIds(mSearchFilterIDData);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The caller reads the result under this key.
		bundle.putSerializable("com.fenrotia.resource.ui.search.SearchResultActivity.pic_result_data", mSearchFilterData);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onBackKeyDown()
	{
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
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
			default:
				break;
		}
	}

	private void clickFree()
	{
		Intent intent = new Intent();
		intent.setClass(this, PicFilterFreeActivity.class);
		// Each sub-screen receives the row's current text so it can pre-check the matching
		// entries.
		intent.putExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFreeActivity.fromat_data", tv_freeContent.getText());
		startActivityForResult(intent, REQUESTCODE_FRESS);
	}

	private void clickFromat()
	{
		Intent intent = new Intent();
		intent.setClass(this, VideoFilterFromatActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.fromat_data", tv_picFromatContent.getText());
		startActivityForResult(intent, REQUESTCODE_FROMATE);
	}

	private void clickType()
	{
		Intent intent = new Intent();
		intent.setClass(this, VideoFilterTypeActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterTypeActivity.fromat_data", tv_picTypeContent.getText());
		startActivityForResult(intent, REQUESTCODE_TYPE);
	}

	private void clickSort()
	{
		Intent intent = new Intent();
		intent.setClass(this, VideoFilterSortActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterFromatActivity.fromat_data", tv_picSortContent.getText());
		startActivityForResult(intent, REQUESTCODE_SORT);
	}

	private void clickUse()
	{
		Intent intent = new Intent();
		intent.setClass(this, PicFilterUseActivity.class);
		// PicFilterUseActivity splits this text by commas and checks the rows whose names match.
		intent.putExtra(PicFilterUseActivity.FROMAT_DATA, tv_picUseContent.getText());
		// This flag makes PicFilterUseActivity show its video title.
		intent.putExtra("is_video", true);
		startActivityForResult(intent, REQUESTCODE_USE);
	}

	private void clickCopyRight()
	{
		Intent intent = new Intent();
		intent.setClass(this, PicFilterCopyRightActivity.class);
		intent.putExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterCopyRightActivity.fromat_data", tv_copyRightContent.getText());
		startActivityForResult(intent, REQUESTCODE_COPYRIGHT);
	}
	
	private void setInitTitleColor()
	{
		tv_date.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
		tv_buy.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
		tv_favour.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
		tv_collect.setTextColor(getResources().getColor(R.color.vbo_new_text_3e));
	}

	/**
	 * 跳转回当前一层activity
	 * 
	 * @param requestCode 这个用来区分是从哪个activity返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled sub-screen leaves the row text and both filter objects unchanged.
		if (resultCode == RESULT_OK)
		{
			String mStringResult = "";
			// Each case updates three places from the returned extras: the row's text, the
			// matching text field and the matching ids field.
			switch (requestCode)
			{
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
					// From the use screen, this is the "all" text with empty ids, or the checked
					// names with ids such as "0" for commercial alone.
					mStringResult = data.getStringExtra(PicFilterUseActivity.RETURN_DATA);
					useIds = data.getStringExtra(PicFilterUseActivity.RETURN_DATA_IDS);
					tv_picUseContent.setText(mStringResult);
					mSearchFilterTextData.setTextUse(mStringResult);
					mSearchFilterIDData.setIDsUse(useIds);
					break;
				case REQUESTCODE_COPYRIGHT:
					mStringResult = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterCopyRightActivity.return_data");
					copyRightIds = data.getStringExtra("com.fenrotia.resource.ui.search.filterPic.PicFilterCopyRightActivity.return_data_ids");
					tv_copyRightContent.setText(mStringResult);
					mSearchFilterTextData.setTextCopyRight(mStringResult);
					mSearchFilterIDData.setIDsCopyRight(copyRightIds);
					break;
				default:
					break;
			}
		}
	}
	
	Interactive interactive = new Interactive()
	{
		
		@Override
		public void onPreExecute(int id)
		{
			
		}
		
		@Override
		public Object doInBackground(Object arg0, int id)
		{
			// No request is made here: this callback returns null for any id, and the other
			// callbacks are empty.
			return null;
		}
		
		@Override
		public void onPostExecute(Object result, int id)
		{

		}

		@Override
		public void onCancelled(int id)
		{

		}
	};
}
