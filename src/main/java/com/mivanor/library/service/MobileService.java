/*
 * Runs each request as an AsyncTask on the shared thread pool, so requests can overlap, and passes
 * each stage of its lifecycle to the caller's Interactive along with the request id. Running tasks
 * are kept in mTasks under that list's lock so ReqestCancel can find them by id. Each task removes
 * itself when its result or cancel callback arrives on the main thread.
 */
package com.mivanor.library.service;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行请求：doInBackground 在后台线程运行，结果在主线程交给 onPostExecute；
 * 被 ReqestCancel 取消的请求只收到 onCancelled。
 */
public class MobileService {
	private static MobileService instance;
	private final List<RequestTask> mTasks = new ArrayList<RequestTask>();

	public static synchronized MobileService getInstance() {
		if (instance == null) {
			instance = new MobileService();
		}
		return instance;
	}

	public void exeRequest(int id, Object arg, Interactive interactive) {
		RequestTask task = new RequestTask(id, arg, interactive);
		synchronized (mTasks) {
			mTasks.add(task);
		}
		// AsyncTask calls onPreExecute on this thread before this call returns; the pool executor
		// lets several requests run at once.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** 取消所有 id 相同且未结束的请求 */
	public void ReqestCancel(int id) {
		synchronized (mTasks) {
			for (RequestTask task : mTasks) {
				if (task.id == id) {
					// cancel(true) may interrupt doInBackground, and AsyncTask then delivers
					// onCancelled instead of onPostExecute.
					task.cancel(true);
				}
			}
		}
	}

	private class RequestTask extends AsyncTask<Void, Void, Object> {
		private final int id;
		private final Object arg;
		private final Interactive interactive;

		RequestTask(int id, Object arg, Interactive interactive) {
			this.id = id;
			this.arg = arg;
			this.interactive = interactive;
		}

		@Override
		protected void onPreExecute() {
			interactive.onPreExecute(id);
		}

		@Override
		protected Object doInBackground(Void... params) {
			return interactive.doInBackground(arg, id);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The task leaves the list before the callback, so ReqestCancel no longer sees a
			// finished request.
			finish();
			interactive.onPostExecute(result, id);
		}

		@Override
		protected void onCancelled(Object result) {
			finish();
			interactive.onCancelled(id);
		}

		private void finish() {
			synchronized (mTasks) {
				mTasks.remove(this);
			}
		}
	}
}
