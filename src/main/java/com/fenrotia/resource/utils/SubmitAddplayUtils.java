/*
 * Starts an AsyncTask with a user id, a video id and a type; its background step places them in a
 * map under custuserid, videoid and type and returns null.
 */
package com.fenrotia.resource.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

//提交点播数
public class SubmitAddplayUtils {

	public static void submitAddplayUtils(Context mContext, String custuserid,String videoid, String type) {
		new ExecuteAsyncTask().execute(custuserid, videoid, type);
	}

	private static class ExecuteAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... string) {

			Map<String, String> params = new HashMap<String, String>();
			// Arguments arrive in the order given to execute: index 0 is the user id, 1 the video
			// id and 2 the type.
			params.put("custuserid", string[0]);
			params.put("videoid", string[1]);
			params.put("type", string[2]);
			return null;
		}

		@Override
		protected void onPostExecute(String string) {
			super.onPostExecute(string);
		}

	}

}
