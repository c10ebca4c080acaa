package com.mivanor.library.service;

/**
 * 一次请求的回调，由 MobileService 按请求 id 调用：
 * onPreExecute 在发起的线程，doInBackground 在后台线程，onPostExecute / onCancelled 在主线程。
 */
public interface Interactive {

	public void onPreExecute(int id);

	/**
	 * The return value reaches onPostExecute unless the request is cancelled.
	 */
	public Object doInBackground(Object arg, int id);

	public void onPostExecute(Object result, int id);

	public void onCancelled(int id);
}
