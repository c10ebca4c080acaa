/*
 * Sends HTTP requests in three ways. An instance keeps one DefaultHttpClient and cookie store for
 * its post and get methods. A static form post returns the body only on status 200. setIntegral
 * hands a background job to MobileService with the shared static Interactive callback, whose fid
 * 15 branch posts the saved user id and a gid to the growthInsert member URL.
 */
package com.fenrotia.resource.utils;

import android.content.Context;
import android.util.Log;

import com.mivanor.library.service.Interactive;
import com.mivanor.library.service.MobileService;
import com.fenrotia.resource.service.RequestDataManagerNew;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	/**
	 * One callback shared by every setIntegral call; only doInBackground does work, and the other
	 * hooks are empty.
	 */
	static Interactive interact = new Interactive() {

		@Override
		public void onPreExecute(int fid) {

		}

		@Override
		public void onPostExecute(Object result, int fid) {

		}

		// Only fid 15 is handled: it posts the saved uid and the gid given in arg to
		// growthInsert. Any other fid returns null.
		@Override
		public Object doInBackground(Object arg, int fid) {
			switch (fid) {
			case 15:
				String strPost = null;
				Map<String, String> propsF = new HashMap<String, String>();
				// This key uses the com.fenrotia.video prefix, not com.fenrotia.resource; "-1" is sent when
				// no uid is saved.
				String uid = SharedPreferencesUtil.getPrefString("com.fenrotia.video.common.UserInfo.id","-1");
				propsF.put("uid",uid);
				propsF.put("gid", arg.toString());
				strPost = RequestDataManagerNew.PostDataNews(RequestDataManagerNew.getMemberURL("growthInsert"),propsF, null, "UTF-8");
				return strPost;
			default:
				break;
			}
			return null;
		}

		@Override
		public void onCancelled(int fid) {

		}

	};
	/**
	 * Client, cookie store and context are per instance, so cookies from responses carry over
	 * between calls on the same HttpUtil object.
	 */
	private HttpClient mHttpClient = new DefaultHttpClient();
	private CookieStore mCookieStore = new BasicCookieStore();
	private HttpContext mContext = new BasicHttpContext();
	private HttpPost post;
	private HttpGet get;

	public HttpResponse post(String url, HttpEntity he)
			throws ClientProtocolException, IOException {
		post = new HttpPost(url);
		post.setEntity(he);
		// The cookie store is attached to the shared context only here; get reuses that context,
		// so it sends stored cookies only after post has run on this instance.
		mContext.setAttribute(ClientContext.COOKIE_STORE, mCookieStore);
		HttpResponse hr = mHttpClient.execute(post, mContext);

		return hr;
	}

	// 发送GET请求的方法
	public String get(String url) throws ClientProtocolException, IOException {
		get = new HttpGet(url);
		// 发送GET请求
		HttpResponse hr = mHttpClient.execute(get, mContext);
		// The body is decoded with the entity's declared charset, or ISO-8859-1 when it declares
		// none, and the status is not checked, so error bodies also come back as text.
		return EntityUtils.toString(hr.getEntity());
	}


	/**
	 * @param 方法名称
	 *            ：requestByPost
	 * @param 方法描述
	 *            ：使用Post方式发送http请求数据
	 */
	@SuppressWarnings("deprecation")
	public static String requestByPost(String path, String obj) {
		String result = null;
		try {
			// 创建一个拥有键值对的list
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole payload travels as one form field named P, URL-encoded as UTF-8.
			params.add(new BasicNameValuePair("P", obj));

			Log.e("log", "进入到 requestByPost");

			HttpPost httpPost = new HttpPost(path);

			// 默认的Http请求客户端,相当于浏览器
			HttpClient client = new DefaultHttpClient();
			// 提交成指定编码的键值对
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			// 将entity设置到post请求中
			httpPost.setEntity(httpentity);

			Log.e("log", "将entity设置到post请求中");

			// 发送post请求，同时也将entity中的各参数发送过去，获得到响应对象
			HttpResponse httpResponse = client.execute(httpPost);

			Log.e("log", "发送post请求，同时也将entity中的各参数发送过去，获得到响应对象");
			Log.e("log", "返回码：" + httpResponse.getStatusLine().getStatusCode());

			// Any status other than 200, and any exception during the request, leaves result null,
			// so callers must check for null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Log.e("log", "requestByPost请求成功了");
				// 获取返回的数据
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} else {
				Log.e("log", "requestByPost请求失败了");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 如果返回空，就返回null
		return result;
	}

	public static void setIntegral(int no, Context mContext) {
		// Passes 15 as the request id, which interact.doInBackground maps to the growthInsert
		// post, together with no and the shared callback.
		MobileService.getInstance().exeRequest(15, no, interact);
	}
}
