/*
 * Dialog listing quality options as radio buttons built from a map of id to label, with the
 * current label preselected. onCreate dims and widens the window; init then inflates the layout,
 * and initQualityView adds one button per map entry. Picking a button reports its map key through
 * CallBackListener.clickItem and closes the dialog. The cancel text closes without a report.
 */
package com.fenrotia.resource.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrotia.resource.R;

import java.util.HashMap;

/**
 * 清晰度选择dialog
 *
 */
public class QualityDialog extends AlertDialog implements
		android.view.View.OnClickListener {

	private RadioGroup radioGroup;
	private TextView tv_cancle;
	private Context mContext;
	private CallBackListener mCallBackListener;
	private String qualityName;
	/**
	 * Each key doubles as a radio button's view id and each value is its label. The constructor
	 * replaces this empty default with the caller's map as passed.
	 */
	private HashMap<Integer, String> qualityMap = new HashMap<>();

	public QualityDialog(Context context,String qualityName,HashMap<Integer, String> qualityMap,CallBackListener mCallBackListener) {
		super(context);
		mContext=context;
		this.qualityName=qualityName;
		this.qualityMap=qualityMap;
		this.mCallBackListener=mCallBackListener;
	}

	public interface CallBackListener {
		public void clickItem(int which);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBlurEffect();
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_choose_quality);
		radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		
		initQualityView();

		tv_cancle.setOnClickListener(this);
	}

	private void initQualityView() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		// HashMap iteration order is unspecified, so buttons appear in whatever order the map
		// yields, not necessarily in key order.
		for (int i : qualityMap.keySet()) {
			// 填充单个清晰度选项的布局
			View radioButtonView = mInflater.inflate(
					R.layout.popup_quality_item, null);
			RadioButton radioButton = (RadioButton) radioButtonView
					.findViewById(R.id.quality_item);
			radioButton.setText(qualityMap.get(i));
			// Using the map key as the view id is what lets onCheckedChanged hand back the key;
			// for example, key 2 gives checkedId 2.
			radioButton.setId(i);
			// An empty qualityName leaves every button unchecked; otherwise the entry whose label
			// equals it is checked.
			if (!"".equals(qualityName)) {
				if(qualityMap.get(i).equals(qualityName)){
					radioButton.setChecked(true);
				}
			}
			radioGroup.addView(radioButtonView);
		}
		// The listener is attached after the loop, so the preselection above does not fire
		// clickItem. Tapping the already-checked button does not fire it either, since the checked
		// state does not change.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						mCallBackListener.clickItem(checkedId);
						cancel();
					}
				});
	}

	/**
	 * 模糊背景效果
	 */
	protected void setBlurEffect() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1f;
		lp.dimAmount = 0.4f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			cancel();
			break;

		default:
			break;
		}
	}

}
