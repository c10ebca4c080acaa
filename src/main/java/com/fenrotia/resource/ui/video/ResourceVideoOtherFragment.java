/*
 * Shows one category of videos as a paged list with pull-to-refresh, loading of further pages on
 * scroll, and per-row collect and uncollect actions. Every server call goes through exeRequest
 * with a numeric id and the shared interactive callback: 0 loads a page, 1 adds a collect, 2
 * removes one, 3 fetches collect states. The fields pageNum, isRefresh, mMainListVideos and
 * favourIds carry state between the scroll and pull handlers, the background request and the reply
 * handling. A list reply is merged page by page, and its video ids are joined into favourIds so
 * that onResume can re-query their collect states.
 */
package com.fenrotia.resource.ui.video;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.fenrotia.resource.ui.ItemRequest;
import com.mivanor.library.service.Interactive;
import com.mivanor.library.thirdparty.pulltorefresh.LoadingFooter;
import com.mivanor.library.thirdparty.pulltorefresh.PtrClassicFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrDefaultHandler;
import com.mivanor.library.thirdparty.pulltorefresh.PtrFrameLayout;
import com.mivanor.library.thirdparty.pulltorefresh.PtrHandler;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.ResourceVideoOtherAdapter;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.CollectState;
import com.fenrotia.resource.jsonbean.MainListVideo;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.ui.BaseNewFragment;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 视频分页页面
 * 
 */
public class ResourceVideoOtherFragment extends BaseNewFragment implements View.OnClickListener
{
	/**
	 * Sent as the "type" form field of every list request.
	 */
	private String classid;
	/**
	 * Passed unchanged to the adapter.
	 */
	private int index;

	/** Kept for the system, which brings the page back with the arguments set below. */
	public ResourceVideoOtherFragment()
	{
	}

	/**
	 * Values go into the arguments bundle rather than the fields, and onMyViewCreated reads them
	 * back from there.
	 */
	public ResourceVideoOtherFragment(String Classid, int Index)
	{
		Bundle args = new Bundle();
		args.putString("classid", Classid);
		args.putInt("index", Index);
		setArguments(args);
	}

	private ListView listView;
	private ResourceVideoOtherAdapter mResourceVideoOtherAdapter;

	private List<MainListVideo> mMainListVideos;

	/**
	 * 下拉刷新的view
	 */
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * 更多加載 的 view
	 */
	private LoadingFooter mLoadingFooter;
	/**
	 * 是否刷新狀態
	 */
	private boolean isRefresh = false;
	/**
	 * 当前页
	 */
	private int pageNum = 1;
	/**
	 * 已加载视频的id，以逗号分隔，用于查询收藏状态
	 */
	private String favourIds;
	/**
	 * 获取失败，数据为空等情况下，显示
	 */
	private TextView tv_unresult;

	@Override
	protected int getCurrentLayoutID()
	{
		return R.layout.refresh_listview;
	}

	@Override
	protected void onMyViewCreated(View view, Bundle savedInstanceState)
	{
		// Requires the arguments to have been set, which only the two-argument constructor does.
		classid = getArguments().getString("classid");
		index = getArguments().getInt("index");
		// initView must run first, because the listeners and initData use the views it looks up.
		initView(view);
		initListener();
		initData();
	}

	private void initView(View view)
	{
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.rotate_header_list_view_frame);
		listView = (ListView) view.findViewById(R.id.listView);
		tv_unresult = (TextView) view.findViewById(R.id.tv_unresult);
		tv_unresult.setText(getResources().getString(
				R.string.video_play_not_result));
		mLoadingFooter = new LoadingFooter(getActivity());
		// The footer is added before setAdapter is called in initData, which older ListView
		// versions require.
		listView.addFooterView(mLoadingFooter.getView());
	}

	private void loadingNext()
	{
		// Offline, pageNum is not advanced and isRefresh stays false, but the request is still
		// sent.
		if (hasInternet())
		{
			isRefresh = true;
			pageNum++;
		}
		mLoadingFooter.setState(LoadingFooter.State.Loading);
		// The page that is fetched is the one in pageNum when doInBackground runs.
		exeRequest(0, null, interactive);
	}

	/**
	 * 首次加载，重置参数
	 */
	private void firstLoading()
	{
		tv_unresult.setVisibility(View.GONE);
		if (hasInternet())
		{
			isRefresh = true;
		}
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		// Resetting to 1 makes updateVideoSublist clear the list and restart favourIds.
		pageNum = 1;
		exeRequest(0, null, interactive);
	}

	private void onListRequestFailed()
	{
		isRefresh = false;
		// This rolls back the increment from loadingNext, so the next scroll asks for the same
		// page again. For example, 2 becomes 3 and then goes back to 2 on failure, and page 1
		// never drops below 1.
		if (pageNum > 1)
		{
			pageNum--;
		}
		// Only a Loading footer is reset, so TheEnd and InvalidateNet stay as they are.
		if (mLoadingFooter.getState() == LoadingFooter.State.Loading)
		{
			mLoadingFooter.setState(LoadingFooter.State.Idle);
		}
	}

	private void initListener()
	{
		initRefresh();
		tv_unresult.setOnClickListener(this);
	}

	private void initRefresh()
	{
		mPtrFrame.setPtrHandler(new PtrHandler()
		{

			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				// isRefresh works as a busy flag: a pull made while a load is running only closes
				// the header.
				if (!isRefresh)
				{
					firstLoading();
					// Offline, the header is closed at once instead of waiting for the reply.
					if (!hasInternet())
					{
						isRefresh = false;
						mPtrFrame.refreshComplete();
					}
				} else
				{
					mPtrFrame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header)
			{
				// A pull is allowed only when the list content can be pulled down, which the
				// library checks.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			// These are cached from onScroll, because onScrollStateChanged does not receive
			// positions.
			int lastIndex = 0;
			int totalItemCount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// More is loaded only when no load is running and the footer is Idle, so Loading,
				// TheEnd and InvalidateNet block it.
				if (!isRefresh
						&& mLoadingFooter.getState() == LoadingFooter.State.Idle)
				{
					// totalItemCount includes the footer row. With 8 videos it is 9, and first
					// visible 3 plus 6 visible gives 9 >= 9, so the bottom has been reached and 9
					// != 8 lets loadingNext run.
					if (lastIndex >= totalItemCount && totalItemCount != 0)
					{
						if (totalItemCount != mMainListVideos.size()
								&& mMainListVideos.size() > 0
								&& mResourceVideoOtherAdapter.getCount() > 0)
						{
							loadingNext();
						}
					}
				} else if (mLoadingFooter.getState() == LoadingFooter.State.InvalidateNet)
				{
					// A network-error footer returns to Idle once it is scrolled out of view, so
					// reaching the bottom again retries.
					if (!mLoadingFooter.getView().isShown())
					{
						mLoadingFooter.setState(LoadingFooter.State.Idle);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// This is one past the last visible position.
				lastIndex = firstVisibleItem + visibleItemCount;
				this.totalItemCount = totalItemCount;
			}
		});

	}

	private void initData()
	{
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setInterceptEventWhileWorking(true);

		// The list is only ever changed in place (clear, addAll, setFavourite), each time followed
		// by notifyDataSetChanged on the adapter it was given to.
		mMainListVideos = new ArrayList<MainListVideo>();
		mResourceVideoOtherAdapter = new ResourceVideoOtherAdapter(
				getActivity(), index, mMainListVideos,
				new ResourceVideoOtherAdapter.CallBackListener()
				{

					@Override
					public void clickCancelCollect(int position)
					{
						// Id 2 removes the collect. The row's item travels with the request, and
						// on success it is read back through collectItem.
						exeRequest(2, position, new ItemRequest<MainListVideo>(interactive, mMainListVideos.get(position), collectItem));
					}

					@Override
					public void clickAddCollect(int position)
					{
						// Id 1 adds the collect for the item at this row position.
						exeRequest(1, position, new ItemRequest<MainListVideo>(interactive, mMainListVideos.get(position), collectItem));
					}
				});
		listView.setAdapter(mResourceVideoOtherAdapter);
		// The dialog is dismissed in onPostExecute for both empty and parsed replies.
		DialogUtils.startProgressDialog(getActivity());
		firstLoading();
	}

	/** The item of the collect request whose reply is being handled. */
	private final AtomicReference<MainListVideo> collectItem = new AtomicReference<MainListVideo>();

	/**
	 * A single callback serves all four request ids. doInBackground posts a form and returns the
	 * raw reply string, and onPostExecute parses the reply and dispatches on the id.
	 */
	Interactive interactive = new Interactive()
	{
		// Requests 1 and 2 come through ItemRequest, with their row's item.

		@Override
		public void onPreExecute(int id)
		{
		}

		@Override
		public Object doInBackground(Object params, int id)
		{
			// Stays null for an unknown id, which onPostExecute then treats as an empty reply.
			String reString = null;
			if (id == 0)
			{
				Map<String, String> map = new HashMap<String, String>();
				// The list request falls back to "" for a missing user id, while the collect
				// requests fall back to null.
				map.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", ""));
				map.put("type", classid);
				map.put("page", pageNum + "");
				// Each page holds 8 videos.
				map.put("count", "8");
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("SYVideo"), map,
						null, "UTF-8");
				Log.i("myLog", "视频素材--分类" + reString);
			} else if (id == 1)
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", null));
				// For ids 1 and 2, params is the row's MainListVideo.
				map.put("scid", ((MainListVideo) params).getScvideoid());
				map.put("type", "0");
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("AddMyCollect"),
						map, null, "UTF-8");
				Log.i("myLog", "收藏：：：" + reString);
			} else if (id == 2)
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", null));
				map.put("scid", ((MainListVideo) params).getScvideoid());
				map.put("type", "0");
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("DelMyCollect"),
						map, null, "UTF-8");
				Log.i("myLog", "删除收藏" + reString);
			} else if (id == 3)
			{
				// For id 3, params is the comma-joined favourIds string.
				String ids = params.toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("uid", SharedPreferencesUtil.getPrefString(
						"com.fenrotia.video.common.UserInfo.id", null));
				map.put("ids", ids);
				map.put("type", "0");
				reString = RequestDataManagerNew.PostDataNews(
						RequestDataManagerNew.getResourceURL("favourites"),
						map, null, "UTF-8");
				Log.i("myLog", "获得收藏状态：：：" + reString);
			}

			return reString;
		}

		@Override
		public void onPostExecute(Object object, int id)
		{
			// The header is closed for every reply, including collect replies.
			mPtrFrame.refreshComplete();
			if (Tool.isEmpty(object))
			{
				// Only a list request rolls back its page on an empty reply.
				if (id == 0)
				{
					onListRequestFailed();
				}
				DialogUtils.DismissProgressDialog();
			} else
			{
				OneResult result = new OneResult();
				Gson mGson = new Gson();
				JsonParser parser = new JsonParser();
				// The reply must be a JSON object. result 0 means failure with a message in
				// content, and result 1 means success.
				JsonObject obj = parser.parse(object.toString())
						.getAsJsonObject();
				result = mGson.fromJson(obj, OneResult.class);
				if (result.getResult() == 0)
				{
					ToastCustom.showToast(getActivity(), result.getContent(),
							1900);
					if (id == 1 || id == 2)
					{
						// The favourite flags were not changed, so the rows are redrawn from their
						// existing values.
						mResourceVideoOtherAdapter.notifyDataSetChanged();
					} else if (id == 0)
					{
						onListRequestFailed();
					}
				} else if (result.getResult() == 1)
				{
					if (id == 0)
					{
						updateVideoSublist(obj);
					} else if (id == 1)
					{
						// Uses the same values as the collect-state reply: "1" for collected and
						// "0" for not.
						collectItem.get().setFavourite("1");
					} else if (id == 2)
					{
						collectItem.get().setFavourite("0");
					} else if (id == 3)
					{
						updateCollectState(obj);
					}
				}
				DialogUtils.DismissProgressDialog();
			}

		}

		@Override
		public void onCancelled(int id)
		{
		}
	};

	/**
	 * 更新视频素材列表
	 * 
	 * @param obj
	 */
	private void updateVideoSublist(JsonObject obj)
	{
		// Page items are read from the "querry" array.
		List<MainListVideo> listtemp = JsonUtils.fromJson(obj
				.getAsJsonArray("querry").toString(),
				new TypeToken<List<MainListVideo>>()
				{
				});
		if (pageNum == 1)
		{
			mMainListVideos.clear();
		}
		// The footer is set to Idle first, and the empty-page branch below may then replace it
		// with TheEnd.
		mLoadingFooter.setState(LoadingFooter.State.Idle);
		// An empty page after earlier rows means the end was reached. An empty first result shows
		// the retry text instead and clears favourIds, so onResume sends no state request.
		if (listtemp.size() == 0 && mMainListVideos.size() != 0)
		{
			mLoadingFooter.setState(LoadingFooter.State.TheEnd);
			ToastCustom.showToast(getActivity(), "没有更多数据", 1900);
		} else if (listtemp.size() == 0 && mMainListVideos.size() == 0)
		{
			favourIds = null;
			mResourceVideoOtherAdapter.notifyDataSetChanged();
			tv_unresult.setVisibility(View.VISIBLE);
		} else
		{
			mMainListVideos.addAll(listtemp);
			mResourceVideoOtherAdapter.notifyDataSetChanged();
			// This local index shadows the field. On page 1 favourIds restarts from the first id,
			// and later pages append to it. For example, page 1 with a,b,c gives "a,b,c", and page
			// 2 with d,e gives "a,b,c,d,e".
			int index = 0;
			if (pageNum == 1)
			{
				index = 1;
				favourIds = listtemp.get(0).getScvideoid();
			}
			for (int i = index; i < listtemp.size(); i++)
			{
				favourIds = favourIds + "," + listtemp.get(i).getScvideoid();
			}
		}
		// Clears the busy flag so that scrolling and pulling can start a new load.
		isRefresh = false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The collect states of all loaded videos are re-queried each time the page resumes.
		if (!Tool.isEmpty(favourIds))
		{
			exeRequest(3, favourIds, interactive);
		}
	}

	/**
	 * 更新收藏状态
	 * 
	 * @param obj
	 */
	private void updateCollectState(JsonObject obj)
	{
		List<CollectState> listtemp = JsonUtils.fromJson(obj
				.getAsJsonArray("querry").toString(),
				new TypeToken<List<CollectState>>()
				{
				});
		boolean isChange = false;
		// the list may have grown since the state request was sent
		for (int i = 0; i < mMainListVideos.size() && i < listtemp.size(); i++)
		{
			// States are matched to rows by position, so the i-th entry of the reply applies to
			// the i-th loaded video.
			if (!listtemp.get(i).getFavourited()
					.equals(mMainListVideos.get(i).getFavourite()))
			{
				mMainListVideos.get(i).setFavourite(
						listtemp.get(i).getFavourited());
				isChange = true;
			}
		}
		// The list is redrawn only when at least one flag changed.
		if (isChange)
		{
			mResourceVideoOtherAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_unresult:
			// Tapping the empty-result text reloads the first page under a progress dialog.
			DialogUtils.startProgressDialog(getActivity());
			firstLoading();
			break;

		default:
			break;
		}

	}
}
