/*
 * Supplies the fragment_filter layout to BaseFragment and, once the view is created, hides the
 * title bar; the listener and data setup steps and the three top-bar click handlers do nothing
 * yet.
 */
package com.fenrotia.resource.ui.search;

import android.os.Bundle;
import android.view.View;

import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.BaseFragment;

public class FilterFragment extends BaseFragment {
	
	@Override
	protected int getCurrentLayoutID() {
		return R.layout.fragment_filter;
	}

	@Override
	protected void onMyViewCreated(View view, Bundle savedInstanceState) {
		initView(view);
		initListener();
		initData();
	}

	private void initView(View view){
		setHideTitle();
	}

	private void initListener(){
		
	}
	
	private void initData(){
		
	}

	@Override
	protected void LeftTopButtonClick() {
		
	}

	@Override
	protected void RightTopButtonClick() {
		
	}

	@Override
	protected void LeftTopTextClick() {
		
	}

}
