/*
 * Shows an order passed in through intent extras, pays it through PayService when the confirm
 * button is tapped, then swaps the page body for a result view. Every extra is read by extra()
 * under one shared prefix, and pay_type picks the picture layout (size plus size detail, no
 * duration) or the video layout (size and duration). A successful payment raises the static ispay
 * flag of the matching picture or video page.
 */
package com.fenrotia.resource.ui.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import billing.PayService;

import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.BaseActivity;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;
import com.fenrotia.resource.ui.video.VideoPlayActivity;

/**
 * 支付订单：显示图片详情页或播放页传来的订单，经支付服务付款，再显示支付结果。
 * pay_type "2" 为图片，"1" 为视频
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Prefix of every extra key: a sender must put pay_money, for example, under this prefix plus
	 * the name.
	 */
	private static final String EXTRA = "com.fenrotia.resource.ui.person.PayActivity.";
	private boolean isPicture;
	private RadioGroup radioGroup;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_pay;
	}

	@Override
	public void init() {
		setTitleString(getString(R.string.pay_title));
		// Any pay_type other than "2", including a missing one, is treated as video.
		isPicture = "2".equals(extra("pay_type"));
		setText(R.id.tv_title, extra("pay_title"));
		if (isPicture) {
			setText(R.id.tv_size, "尺寸：" + extra("pay_pic_size") + "  " + extra("pay_pic_size_detail"));
			findViewById(R.id.tv_time).setVisibility(View.GONE);
		} else {
			setText(R.id.tv_size, "大小：" + extra("pay_video_size"));
			setText(R.id.tv_time, "时长：" + extra("pay_time"));
		}
		setText(R.id.tv_money, String.format(getString(R.string.text_money_begin), extra("pay_money")));
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		findViewById(R.id.bt_ok).setOnClickListener(this);
	}

	private String extra(String name) {
		return getIntent().getStringExtra(EXTRA + name);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:// 确认支付
			pay();
			break;
		case R.id.bt_done:// 完成
			finish();
			break;
		}
	}

	private void pay() {
		// The payment way is the label text of the checked radio button, passed to PayService
		// unchanged.
		String way = ((TextView) findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString();
		boolean paid = PayService.pay(way, extra("pay_id"), extra("pay_money"));
		if (paid) {
			// 支付完成后详情页回到前台时重新加载数据
			if (isPicture) {
				PictureDetailActivity.ispay = true;
			} else {
				VideoPlayActivity.ispay = true;
			}
		}
		LinearLayout body = (LinearLayout) findViewById(R.id.body);
		body.removeAllViews();
		// bt_done and tv_content belong to the inflated result layout, so they can only be looked
		// up and wired after this inflate.
		body.addView(getLayoutInflater().inflate(R.layout.pay_result, null));
		setText(R.id.tv_content, paid ? "支付成功" : "支付未成功，订单未付款");
		findViewById(R.id.bt_done).setOnClickListener(this);
	}

	@Override
	protected void LeftTopButtonClick() {
		finish();
	}

	@Override
	protected void RightTopButtonClick() {
	}

	@Override
	protected void onBackKeyDown() {
		finish();
	}
}
