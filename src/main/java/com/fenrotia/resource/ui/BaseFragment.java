/*
 * Fragment counterpart of BaseActivity. onCreateView inflates a frame with a title bar and a body,
 * adds the subclass's layout into the body and wires the title-bar areas to abstract hooks. After
 * the framework calls onViewCreated, control passes to onMyViewCreated, where subclasses set up
 * their views. Requests go through the MobileService singleton after a connectivity check, and a
 * settings prompt is shown when offline.
 */
package com.fenrotia.resource.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanor.library.service.Interactive;
import com.mivanor.library.service.MobileService;
import com.mivanor.library.utils.NetworkTools;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.dialog.MyAlartDialog;

public abstract class BaseFragment extends Fragment {
	public ImageView leftImage;
	public RelativeLayout mRelativeLayout;
	public TextView title;
	public LinearLayout ll_left;
	public LinearLayout ll_right;
	public TextView tv_left;
	private ImageView iv_left;
	public TextView tv_right;
	private ImageView iv_right;
	public LinearLayout body;
	private AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.activity_base_fragment, container, false);
		mRelativeLayout = (RelativeLayout) view.findViewById(R.id.base_rel);
		body = (LinearLayout) view.findViewById(R.id.body);
		body.addView(inflater.inflate(getCurrentLayoutID(), null));
		ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
		ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
		tv_left = (TextView) view.findViewById(R.id.tv_left);
		iv_left = (ImageView) view.findViewById(R.id.iv_left);
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		title = (TextView) view.findViewById(R.id.title);
		// The left area goes to LeftTopTextClick. The right area and its icon both go to
		// RightTopButtonClick, so a tap on the icon, which its own listener consumes, ends the
		// same way as a tap beside it.
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LeftTopTextClick();
			}
		});
		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RightTopButtonClick();
			}
		});
		iv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RightTopButtonClick();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super, by which time the subclass layout is already inside body, so
		// onMyViewCreated can look up its views.
		onMyViewCreated(view, savedInstanceState);
	}

	/**
	 * Only prints a marker to standard output; it is public and not final, so a subclass can
	 * override it.
	 */
	public void refulashView() {
		System.out.println("refulashView");
	}

	protected abstract int getCurrentLayoutID();

	protected abstract void onMyViewCreated(View view, Bundle savedInstanceState);

	/**
	 * Same flow as BaseActivity.exeRequest. When online, it forwards to MobileService if the
	 * singleton exists; when offline, it dismisses the progress dialog and shows the settings
	 * prompt.
	 */
	public void exeRequest(int resuestID, Object params, Interactive callback) {
		if (hasInternet()) {
			if (MobileService.getInstance() != null) {
				MobileService.getInstance().exeRequest(resuestID, params,
						callback);
			}

		} else {
			DialogUtils.DismissProgressDialog();
			if (Tool.isEmpty(dialog)) {
				setInternet(false);
			} else {
				if (!dialog.isShowing())
					dialog.show();
			}

		}
	}

	/***
	 * 设置取消请求id
	 * 
	 * @param id
	 */
	public void cancelRequest(int id) {
		MobileService.getInstance().ReqestCancel(id);
	}

	protected boolean hasInternet() {
		// Relies on the fragment being attached, since getActivity() returns null otherwise.
		return NetworkTools.isNetworkAvailable(this.getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected abstract void LeftTopButtonClick();

	protected abstract void LeftTopTextClick();

	// 右上角按钮点击事件
	protected abstract void RightTopButtonClick();

	public void setHideTitle() {
		mRelativeLayout.setVisibility(View.GONE);
	}

	public void setTitleString(String title) {
		this.title.setText(title);
	}

	public void hideTopRightButton() {
		ll_right.setVisibility(View.INVISIBLE);
	}

	public void hideTopLeftButton() {
		ll_left.setVisibility(View.INVISIBLE);
	}

	/**
	 * Uses setBackgroundResource, so the drawable is stretched to the view's bounds, whereas
	 * BaseActivity sets the image source.
	 */
	public void setTopLeftButtonBackGround(int res) {
		iv_left.setBackgroundResource(res);
		iv_left.setVisibility(View.VISIBLE);
		ll_left.setVisibility(View.VISIBLE);
	}

	public void setTopRightButtonBackGround(int res) {
		iv_right.setBackgroundResource(res);
		iv_right.setVisibility(View.VISIBLE);
		ll_right.setVisibility(View.VISIBLE);
	}

	/**
	 * getString and getActivity need an attached fragment. Starting settings through the
	 * fragment's startActivityForResult delivers the result, with request code 1, to this
	 * fragment's onActivityResult.
	 */
	protected void setInternet(boolean isfirstpage) {
		new MyAlartDialog(getActivity(),
				getString(R.string.dialog_netstate_title),
				getString(R.string.dialog_netstate_message),
				getString(R.string.btn_str_cancel),
				getString(R.string.btn_set_internet),
				new MyAlartDialog.DialogBtnClickListener() {

					@Override
					public void RightBtnOnClick(View v) {
						// API levels above 10 open the general settings screen, and older ones
						// open wireless settings.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							startActivityForResult(new Intent(
									Settings.ACTION_SETTINGS),
									1);
						} else {
							startActivityForResult(new Intent(
									android.provider.Settings.ACTION_WIRELESS_SETTINGS),
									1);
						}
					}

					@Override
					public void LeftBtnOnClick(View v) {
					}
				}
				).show();
	}
}
