/*
 * Shows the signed-in user's message list. The list supports pull-to-refresh, page-by-page loading
 * on scrolling to the bottom, deleting one message and clearing all of them. Every network call
 * goes through the shared `interactive` callback with an id: 0 fetches a page, 1 deletes the
 * message at a position, and 2 clears all. `doInBackground` builds the POST, and `onPostExecute`
 * parses the JSON reply and updates the list, adapter, footer and empty-state text. The
 * `isRefreash` flag and the footer state decide when a new list load may start, and `pageNum` is
 * shared between the request builder and `updateMsgList`. `init` runs `initView` first because the
 * listener and data setup use the views it finds.
 */
package com.fenrotia.resource.ui.person;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter;
import com.mivanor.library.thirdparty.pulltorefresh.PtrClassicFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrDefaultHandler;
import com.mivanor.library.thirdparty.pulltorefresh.PtrFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrHandler;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.MyNewsSwipeAdapter;
import com.fenrotia.resource.dialog.DialogTips;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.Msglist;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息页面
 */
public class MyNewsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Backing list handed to the adapter; it is changed in place (clear, addAll, remove) and then
	 * `notifyDataSetChanged` is called, and adapter positions index straight into it.
	 */
	private List<Msglist> list;
	private ListView listContent;
	private MyNewsSwipeAdapter mMyNewsSwipeAdapter;

	/**
	 * True from the start of a list request until its reply arrives; the pull handler and the
	 * scroll listener check it before starting another load.
	 */
	private boolean isRefreash = false;
	private PtrClassicFrameLayout mPtrFrame;
	private LoadingFooter mLoadingFooter;
	/**
	 * One-based page sent as the "page" parameter; when it is 1 the reply replaces the list
	 * instead of being appended.
	 */
	private int pageNum = 1;
	private TextView tv_news_no_content;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.my_news_activity;
	}

	@Override
	public void init() {
		initView();
		initListener();
		initData();
	}

	private void initView() {
		setTitleString(getResources().getString(R.string.my_news_title));
		tv_news_no_content = (TextView) findViewById(R.id.tv_news_no_content);
		listContent = (ListView) findViewById(R.id.list_my_news);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		mLoadingFooter = new LoadingFooter(this);
		listContent.addFooterView(mLoadingFooter.getView());
		// Starts in `Loading`; `firstLoading` switches it to `Idle` before the first request.
		mLoadingFooter.setState(LoadingFooter.State.Loading);
	}

	private void initListener() {
		initRefresh();
		tv_news_no_content.setOnClickListener(this);
	}

	/**
	 * On confirm, the row position goes to request id 1 as `arg0` and is parsed back there from
	 * its string form, e.g. 3 → "3" → 3.
	 */
	private void deleteDialog(final int position) {
		DialogTips deleteDialog = new DialogTips(MyNewsActivity.this,
				"是否删除选中消息？", "确定", "取消", "提示", true);
		deleteDialog
				.SetOnCancelListener(new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		deleteDialog
				.SetOnSuccessListener(new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DialogUtils.startProgressDialog(MyNewsActivity.this);
						exeRequest(1, position, interactive);
					}
				});
		deleteDialog
				.SetOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
		deleteDialog.show();
	}

	private void initRefresh() {
		// header
		mPtrFrame.setPtrHandler(new PtrHandler() {

			public void onRefreshBegin(PtrFrameLayout frame) {
				// While a list load is pending, a pull only closes the header. Otherwise it
				// reloads from page 1, and if `hasInternet()` reports false the header closes and
				// the flag is cleared at once, even though the request has already been issued.
				if (!isRefreash) {
					firstLoading();
					if (!hasInternet()) {
						isRefreash = false;
						mPtrFrame.refreshComplete();
					}
				} else {
					mPtrFrame.refreshComplete();
				}
			}

			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		/** 加载更多 **/
		listContent.setOnScrollListener(new AbsListView.OnScrollListener() {
			int lastIndex = 0;
			int totalItemCount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page loads only when no list load is pending, the footer is `Idle`, the
				// adapter has rows, and the last visible index has reached the total count, which
				// includes the footer row. For example, first visible 8 plus 5 visible gives 13,
				// and 13 >= a total of 13, so `loadingNext` runs.
				if (!isRefreash
						&& mLoadingFooter.getState() == LoadingFooter.State.Idle) {
					if (lastIndex >= totalItemCount && totalItemCount != 0
							&& mMyNewsSwipeAdapter.getCount() > 0) {
						Log.e("loadingnext", "loadingNext");
						loadingNext();
					}
				} else if (mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet) {
					if (!mLoadingFooter.getView().isShown()) {
						mLoadingFooter.setState(LoadingFooter.State.Idle);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// One past the last visible position; it is compared against `totalItemCount` when
				// scrolling stops.
				lastIndex = firstVisibleItem + visibleItemCount;
				this.totalItemCount = totalItemCount;
				Log.e("lastIndex", "totalItemCount" + totalItemCount
						+ "::firstVisibleItem" + firstVisibleItem
						+ "::visibleItemCount" + visibleItemCount);
			}
		});

	}

	private void initData() {
		list = new ArrayList<Msglist>();
		mMyNewsSwipeAdapter = new MyNewsSwipeAdapter(MyNewsActivity.this,
				R.layout.my_news_item, R.layout.item_action, list,
				new MyNewsSwipeAdapter.CallBackListener() {

					@Override
					public void isHide(int position, boolean flag) {
						// Stores the expanded/collapsed flag on the item at that position and
						// redraws the list.
						list.get(position).setSpread(flag);
						mMyNewsSwipeAdapter.notifyDataSetChanged();
					}

					@Override
					public void deleteNews(final int position) {
						deleteDialog(position);
					}
				});
		listContent.setAdapter(mMyNewsSwipeAdapter);

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f); // 拉动的阻力
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f); // 触发刷新时移动的位置比例
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false); // 下拉释放刷新
		mPtrFrame.setKeepHeaderWhenRefresh(true); // 刷新时显示header
		// 加载中不能拖动
		mPtrFrame.setInterceptEventWhileWorking(true);
		mPtrFrame.disableWhenHorizontalMove(true);
		// The progress dialog is dismissed in `onPostExecute` on both the success and failure
		// paths.
		DialogUtils.startProgressDialog(MyNewsActivity.this);
		firstLoading();
	}

	private void firstLoading() {
		tv_news_no_content.setVisibility(View.GONE);
		// Resetting to page 1 makes `updateMsgList` clear the old rows, and the `Idle` footer lets
		// load-more work again after a `TheEnd` state.
		isRefreash = true;
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		pageNum = 1;
		exeRequest(0, null, interactive);
	}

	private void loadingNext() {
		isRefreash = true;
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		// The page is advanced before the request; a failed request rolls it back, so the next
		// load asks for the same page again.
		pageNum++;
		exeRequest(0, null, interactive);
	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {
		clearDialog();
	}

	/** After a failed list reply the footer leaves Loading and a failed next page is asked for again. */
	private void onListRequestFailed() {
		if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
			mLoadingFooter.setState(LoadingFooter.State.Idle);
		}
		if (pageNum > 1) {
			pageNum--;
		}
	}

	private void clearDialog() {
		DialogTips clearDialog = new DialogTips(MyNewsActivity.this,
				"是否清空所有消息？", "确定", "取消", "提示", true);
		clearDialog
				.SetOnCancelListener(new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		clearDialog
				.SetOnSuccessListener(new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exeRequest(2, null, interactive);
					}
				});
		clearDialog.show();
	}

	Interactive interactive = new Interactive() {
		// Holds the index of the message being deleted between `doInBackground` and
		// `onPostExecute`, so the success branch removes the same row the request named.
		private int positon;

		@Override
		public Object doInBackground(Object arg0, int id) {
			String reString = null;
			// The id selects the endpoint. Each branch posts to a member URL and returns the raw
			// reply string, which stays null for an unknown id.
			if (id == 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", String.valueOf(pageNum));
				// The user id is read from preferences with a null default here, while the clear
				// request uses an empty default.
				params.put("custuserid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", null));
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew
						.getMemberURL("sysMsgList"), params, null,
						"UTF-8");
				Log.i("myLog", "获取个人消息列表：：：" + reString);
			} else if (id == 1) {
				positon = Integer.parseInt(arg0.toString());
				Map<String, String> params = new HashMap<String, String>();
				params.put("msgid", list.get(positon).getId());
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew
						.getMemberURL("delSysMsg"), params, null,
						"UTF-8");
				Log.i("myLog", "删除个人信息:::" + reString);
			} else if (id == 2) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("custuserid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", ""));
				reString = RequestDataManagerNew.PostDataNews(RequestDataManagerNew
						.getMemberURL("clearSysMsg"), params, null,
						"UTF-8");
				Log.i("myLog", "清空个人信息:::" + reString);
			}
			return reString;
		}

		@Override
		public void onPreExecute(int id) {
		}

		@Override
		public void onPostExecute(Object result, int id) {
			mPtrFrame.refreshComplete();
			// An empty reply is treated as a failure. A failed list request also goes through
			// `onListRequestFailed` so the footer and page number are restored.
			if (Tool.isEmpty(result)) {
				isRefreash = false;
				if (id == 0) {
					onListRequestFailed();
				}
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString())
						.getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 means the server refused, and its content is shown as a toast. Result 1
				// means success and is handled per id. Any other value changes nothing except
				// clearing the flag and dialog below.
				if (res.getResult() == 0) {
					ToastCustom.showToast(MyNewsActivity.this, res.getContent(),
							1900);
					if (id == 0) {
						onListRequestFailed();
					}
				} else if (res.getResult() == 1) {
					if (id == 0) {
						updateMsgList(obj);
					} else if (id == 1) {
						// Removes by the saved index, which works only while the list has not
						// changed since the delete dialog was confirmed.
						list.remove(positon);
						mMyNewsSwipeAdapter.notifyDataSetChanged();
					} else if (id == 2) {
						list.clear();
						mMyNewsSwipeAdapter.notifyDataSetChanged();
						// After a successful clear, the empty-state text is shown and the clear
						// button is hidden, matching the empty first-page case in `updateMsgList`.
						tv_news_no_content.setVisibility(View.VISIBLE);
						hideTopRightButton();
					}
				}
				// Cleared here for a non-empty response; the empty-result branch above clears
				// isRefreash as well, so pull-to-refresh and load-more are never left blocked.
				isRefreash = false;
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
		}
	};

	/**
	 * 重写系统返回键监听
	 */
	@Override
	protected void onBackKeyDown() {
		finish();
	}

	private void updateMsgList(JsonObject obj) {
		List<Msglist> listtemp = JsonUtils.fromJson(obj.getAsJsonArray(
				"querry").toString(), new TypeToken<List<Msglist>>() {
		});
		// On the first page the previous rows are dropped before the new ones are added.
		if (pageNum == 1) {
			list.clear();
			mMyNewsSwipeAdapter.notifyDataSetChanged();
		}
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		// Three cases apply. An empty page while rows exist marks the end, e.g. page 3 returns []
		// with 40 rows shown, so the footer becomes `TheEnd` and load-more stops until a refresh.
		// An empty reply with no rows shows the empty-state text. Otherwise the rows are appended
		// and the clear button is shown.
		if (listtemp.size() == 0 && list.size() != 0) {
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(MyNewsActivity.this, "没有更多数据",
					1900);
		} else if (listtemp.size() == 0 && list.size() == 0) {
			hideTopRightButton();
			tv_news_no_content.setVisibility(View.VISIBLE);
		} else {
			setTopRightButtonText(getResources()
					.getString(R.string.my_news_clear));
			list.addAll(listtemp);
			mMyNewsSwipeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty-state text retries the first-page load with a progress dialog.
		case R.id.tv_news_no_content:
			DialogUtils.startProgressDialog(MyNewsActivity.this);
			firstLoading();
			break;
		default:
			break;
		}
	}

}
