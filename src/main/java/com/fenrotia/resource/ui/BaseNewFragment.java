/*
 * Hosts a subclass's own layout inside a shared base layout and sends network requests through a
 * shared service, with an offline prompt. Subclasses supply the layout id and a hook that runs
 * after the view exists. Before a request is forwarded, exeRequest checks connectivity. When
 * offline, it closes any progress dialog and shows a dialog that can open system settings.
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
import android.widget.LinearLayout;

import com.mivanor.library.service.Interactive;
import com.mivanor.library.service.MobileService;
import com.mivanor.library.utils.NetworkTools;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.dialog.MyAlartDialog;

public abstract class BaseNewFragment extends Fragment {
	public LinearLayout body;
	protected abstract int getCurrentLayoutID(); // 返回Fragment的布局资源ID

	protected abstract void onMyViewCreated(View view, Bundle savedInstanceState); // 视图加载完成后调用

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflate the base layout and put the fragment's own layout into its body
		View view = inflater.inflate(R.layout.fragment_base_new, container,
				false);
		// The body container comes from the shared layout; the subclass layout is added into it
		// below.
		body = (LinearLayout) view.findViewById(R.id.body);
		// With a null parent, the root layout_ attributes of the subclass layout are not applied,
		// so the LinearLayout's default params are used.
		body.addView(inflater.inflate(getCurrentLayoutID(), null));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The hook gets the whole base view, so subclasses look up their own widgets inside it.
		onMyViewCreated(view, savedInstanceState);
	}

	public void refulashView() {
		System.out.println("refulashView");
	};

	/**
	 * 添加请求通讯并执行,在执行之前先判断网络是否通
	 * 
	 * @param id
	 * @param arg
	 *            交互参数
	 * @param inter
	 *            交互监听
	 */
	public void exeRequest(int id, Object arg, Interactive inter) {
		// The request reaches the service only when online and the singleton exists; otherwise
		// nothing is sent and no callback runs.
		if (hasInternet()) {
			if (MobileService.getInstance() != null)
				MobileService.getInstance().exeRequest(id, arg, inter);

		} else {
			DialogUtils.DismissProgressDialog();
			// With no held dialog, a fresh prompt is built each time; a held dialog is only
			// re-shown if hidden.
			if (Tool.isEmpty(dialog))
				setInternet(false);
			else if (!dialog.isShowing())
				dialog.show();

		}
	}

    public void cancelRequest(int id){
        MobileService.getInstance().ReqestCancel(id);
    }
	/**
	 * 查看是否连网
	 */
	protected boolean hasInternet() {
		return NetworkTools.isNetworkAvailable(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	};
	/**
	 * 显示未联网提示框，可跳转到系统设置
	 */
	protected void setInternet(boolean firstPage) {
        new MyAlartDialog(getActivity(), getString(R.string.dialog_netstate_title),
                getString(R.string.dialog_netstate_message), getString(R.string.btn_str_cancel), getString(R.string.btn_set_internet),
                new MyAlartDialog.DialogBtnClickListener() {

                    @Override
                    public void RightBtnOnClick(View v) {
                        // Above API 10 (GINGERBREAD_MR1) the general settings screen opens; older
                        // versions open wireless settings directly, both with request code 0x01.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0x01);
                        } else {
                            startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0x01);
                        }
                    }

                    // The cancel button does nothing here.
                    @Override
                    public void LeftBtnOnClick(View v) {
                    }
                }).show();
	}
}
