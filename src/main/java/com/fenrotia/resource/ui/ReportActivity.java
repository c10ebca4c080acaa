/*
 * Shows a report form for either a video or a text item. It loads the selectable report reasons
 * and the owner's name and avatar from the server, then posts the chosen reasons with a free-text
 * description. init binds the views first; InitDate then reads the intent extras, binds list to
 * the grid adapter and fires requests 0 and 2 through the shared interactive callback. Tapping a
 * grid cell calls setCheck, which flips that entry's flag between "0" and "1", and submit fires
 * request 1 only when some flag is "1". onPostExecute routes each reply by request id and closes
 * the page after a successful submit.
 */
package com.fenrotia.resource.ui;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivanor.library.service.Interactive;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivanor.library.utils.JsonUtils;
import com.mivanor.library.utils.Tool;
import com.fenrotia.resource.R;
import com.fenrotia.resource.adapter.ReportInfoAdater;
import com.fenrotia.resource.dialog.DialogUtils;
import com.fenrotia.resource.jsonbean.OneResult;
import com.fenrotia.resource.jsonbean.ReportData;
import com.fenrotia.resource.jsonbean.ReportUserData;
import com.fenrotia.resource.service.RequestDataManagerNew;
import com.fenrotia.resource.utils.SharedPreferencesUtil;
import com.fenrotia.resource.utils.ToastCustom;
import com.fenrotia.resource.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener,
		ReportInfoAdater.setReportCheck {
	private TextView tv_report_video_title;
	private TextView tv_report_video_time;
	private RelativeLayout rl_report_movie;
	private TextView tv_report_submit;
	private GridView gv_report_detail;
	private TextView tv_report_info;
	private ImageView iv_report_movie;
	private CircleImageView iv_report_icon;
	private TextView tv_report_name;
	private EditText et_report_description;
	/**
	 * Reason entries, each a map with keys content, id and flag ("0" or "1"). The adapter holds
	 * this same instance, so it is refilled in place and never replaced.
	 */
	private List<HashMap<String, Object>> list;
    private ReportInfoAdater adapter;
    /**
     * Sent to the server as videoid on submit and as id for the member lookup; stateId goes along
     * as type in both requests.
     */
    private String typeId;
    private String stateId;
	private String custuserid;// 传递过来的
	private String videoid;// 传递过来的
	private String video_url;
	private String video_title;
	private String video_time;
	private String content;

    @Override
	protected int getCurrentLayoutID() {
		return R.layout.report_activity;
	}

	@Override
	public void init() {
		// Views must be bound before InitDate writes to them and before the click listener is
		// attached.
		initView();
		initListener();
		InitDate();
	}

	private void initListener() {
       tv_report_submit.setOnClickListener(this);
	}

	private void initView() {
	    this.setTitleString("举报");
	    tv_report_video_title=(TextView) findViewById(R.id.tv_report_video_title);
	    tv_report_video_time=(TextView) findViewById(R.id.tv_report_video_time);
	    rl_report_movie=(RelativeLayout) findViewById(R.id.rl_report_movie);
	    tv_report_submit=(TextView) findViewById(R.id.tv_report_submit);
	    gv_report_detail=(GridView) findViewById(R.id.gv_report_detail);
	    tv_report_info=(TextView) findViewById(R.id.tv_report_info);
	    iv_report_movie=(ImageView) findViewById(R.id.iv_report_movie);
	    iv_report_icon=(CircleImageView) findViewById(R.id.iv_report_icon);
	    tv_report_name=(TextView) findViewById(R.id.tv_report_name);
	    et_report_description=(EditText) findViewById(R.id.et_report_description);
	}

	private void InitDate() {
		// Chooses the layout: with no content extra the video block stays and the text line is
		// hidden; with a content extra the video block is hidden instead.
		if(getIntent().getStringExtra("content")==null){
	    	tv_report_info.setVisibility(View.GONE);
	    }else{
	    	rl_report_movie.setVisibility(View.GONE);
	    }
       typeId=getIntent().getStringExtra("typeId");
       stateId=getIntent().getStringExtra("stateId");
       custuserid=getIntent().getStringExtra("custuserid");
       videoid=getIntent().getStringExtra("videoid");
       video_title=getIntent().getStringExtra("video_title");
       if(video_title!=null){
    	  tv_report_video_title.setText(video_title);
       }
       video_time=getIntent().getStringExtra("video_time");
       if(video_time!=null){
    	  tv_report_video_time.setText(video_time);
       }
       content=getIntent().getStringExtra("content");
       video_url=getIntent().getStringExtra("report_url");
       // With a report_url the thumbnail is loaded; otherwise the content text fills the info
       // line, and that text may be null.
       if(video_url!=null){
    	  ImageLoader.getInstance().displayImage(video_url,iv_report_movie);
       }else{
    	  tv_report_info.setText(content);
       }
		list=new ArrayList<HashMap<String, Object>>();
		// The activity is both the adapter's context and its setReportCheck callback, so cell taps
		// reach setCheck.
		adapter=new ReportInfoAdater(list, this, this);
		gv_report_detail.setAdapter(adapter);
		// Request 0 loads the report reasons and request 2 loads the owner's name and avatar; each
		// reply is handled on its own.
		exeRequest(0, null, interactive);
		exeRequest(2, null, interactive);
	}
	
	 Interactive interactive = new Interactive() {
		@Override
		public void onPreExecute(int id) {// 调用Requset方法前

		}

		@Override
		public Object doInBackground(Object objs, int id) {// 网络连接数据获取
			String reString = null;
				// Runs off the main thread, and id selects the call. Any id other than 0, 1 or 2
				// returns null, which onPostExecute treats as an empty reply.
				if (id == 0) {
					Map<String, String> params = new HashMap<String, String>();
					reString = RequestDataManagerNew
							.PostDataNews(
									RequestDataManagerNew
											.getResourceURL("Getreport"),
									params, null, "UTF-8");
					Log.i("myLog", "获取举报信息：：：" + reString);
				} else if (id == 1) {
					Map<String, String> params = new HashMap<String, String>();
					StringBuffer sb=new StringBuffer();  
				    int count=0; 
				    // Joins the ids of flagged entries with commas and no trailing separator. For
				    // example, ids 3, 5 and 7 flagged "1", "0" and "1" give "3,7".
				    for(int i=0;i<list.size();i++){
				    	HashMap<String, Object> m=list.get(i);
				        if(m.get("flag").equals("1")){
				        	if(count==0){
				        		sb.append(m.get("id"));
				        	}else{
				        		sb.append(","+m.get("id"));
				        	}
				        	count++;
				        }  
				    }  
				    Log.e("sb.to", sb.toString());
					// The reporter id comes from stored preferences, not from the custuserid
					// extra.
					params.put("custuserid",SharedPreferencesUtil.getPrefString(
							"com.fenrotia.video.common.UserInfo.id", null));
					params.put("videoid", typeId);
					params.put("itemid",sb.toString());
					params.put("content",et_report_description.getText().toString());
					params.put("type", stateId);
					reString = RequestDataManagerNew
							.PostDataNews(
									RequestDataManagerNew
											.getResourceURL("Addreport"),
									params, null, "UTF-8");
					Log.i("myLog", "获取举报信息：：：" + reString);
					return reString;
				} else if (id == 2) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("id", typeId);
					params.put("type", stateId);
					reString = RequestDataManagerNew
							.PostDataNews(
									RequestDataManagerNew
											.getMediaURL("VideoMemberInfo"),
									params, null, "UTF-8");
					Log.i("myLog", "获取用户信息：：：" + reString);
				}
			return reString;
		}

		@Override
		public void onPostExecute(Object result, int id) {

			// An empty reply only dismisses the progress dialog and shows no message.
			if (Tool.isEmpty(result)) {
				DialogUtils.DismissProgressDialog();
			} else {
				OneResult res = new OneResult();
				Gson gson=new Gson();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(result.toString()).getAsJsonObject();
				res = gson.fromJson(obj, OneResult.class);
				// Result 0 shows the server's message for every request id, and result 1
				// dispatches by id. Any other value only dismisses the dialog.
				if (res.getResult() == 0) {
					ToastCustom.showToast(ReportActivity.this,res.getContent(), 1900);
				} else if (res.getResult() == 1) {

					if (id == 0) {
							updateReportMes(obj);
					} else if (id == 1) {
						ToastCustom.showToast(ReportActivity.this,res.getContent(), 1900);
						 // The page closes only after a successful submit, so the user can retry
						 // when the server answers 0.
						 finish();
					} else if (id == 2) {
						updateReportMesInfo(obj);
					}
				}
				DialogUtils.DismissProgressDialog();
			}
		}

		@Override
		public void onCancelled(int id) {
			
		}
	
	};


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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_report_submit:
			// Blocks the request until at least one reason is selected.
			if(isNotNull()){
		    exeRequest(1, null, interactive);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Returns true at the first flagged entry. An empty list, such as before the reasons load,
	 * counts as nothing selected and shows a hint.
	 */
	private boolean isNotNull(){
		for(int i=0;i<list.size();i++){
	        HashMap<String, Object> m=list.get(i);
	        if(m.get("flag").equals("1")){
	        	return true;
	        }  
	    } 
		ToastCustom.showToast(this,"请选择举报类型", 1900);
		return false;
	}
	
	@Override
	public void setCheck(int position) {
		// Toggles the flag in the same map the adapter renders, so the grid redraw shows the new
		// state: "0" becomes "1" and "1" becomes "0".
		HashMap<String, Object> m=list.get(position);
		if(list.get(position).get("flag").equals("0")){
		m.put("flag", "1");  
		}else{
		m.put("flag", "0");
		}
		if(adapter!=null){  
	    	adapter.notifyDataSetChanged(); 
	      }  
	}
	
	private void updateReportMes(JsonObject obj){
		// Reads the querry array into ReportData and rebuilds the list with every flag reset to
		// "0", which drops any earlier selections.
		List<ReportData>  listtemp= JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(),new TypeToken<List<ReportData>>() {
        });
		list.clear();
        for (int i = 0; i < listtemp.size(); i++) {
			HashMap<String, Object> map=new HashMap<String, Object>();
		    map.put("content", listtemp.get(i).getName());	
		    map.put("id", listtemp.get(i).getId());	
		    map.put("flag", "0");	
		    list.add(map);
		}
        adapter.notifyDataSetChanged();
	}
	
	private void updateReportMesInfo(JsonObject obj){
		List<ReportUserData>  listtemp= JsonUtils.fromJson(obj.getAsJsonArray("querry").toString(),new TypeToken<List<ReportUserData>>() {
        });
		// Only the first member record is shown; an empty array leaves the avatar and name
		// unchanged.
		if(!Tool.isEmpty(listtemp)){
			 ImageLoader.getInstance().displayImage(listtemp.get(0).getPic(),iv_report_icon);
			 tv_report_name.setText(listtemp.get(0).getUsername());
		}
	}
}
