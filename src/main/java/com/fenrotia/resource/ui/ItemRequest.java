package com.fenrotia.resource.ui;

import com.mivanor.library.service.Interactive;

import java.util.concurrent.atomic.AtomicReference;

/**
 * One request of a screen's shared Interactive for one item of its list. The item is taken on the
 * main thread when the request starts, goes to doInBackground as its argument, and is put in
 * replying just before onPostExecute, so that overlapping requests each act on their own item.
 */
public class ItemRequest<T> implements Interactive {
	private final Interactive shared;
	private final T item;
	private final AtomicReference<T> replying;

	public ItemRequest(Interactive shared, T item, AtomicReference<T> replying) {
		this.shared = shared;
		this.item = item;
		this.replying = replying;
	}

	@Override
	public void onPreExecute(int id) {
		shared.onPreExecute(id);
	}

	@Override
	public Object doInBackground(Object arg, int id) {
		return shared.doInBackground(item, id);
	}

	@Override
	public void onPostExecute(Object result, int id) {
		replying.set(item);
		shared.onPostExecute(result, id);
	}

	@Override
	public void onCancelled(int id) {
		shared.onCancelled(id);
	}
}
