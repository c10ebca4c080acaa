package com.fenrotia.resource.ui;

import com.mivanor.library.service.Interactive;

/**
 * One request of a screen's shared Interactive for one item of its list. The item is taken on the
 * main thread when the request starts, goes to doInBackground as its argument, and is handed back
 * through setItem just before onPostExecute, so that overlapping requests each act on their own
 * item.
 */
public abstract class ItemRequest<T> implements Interactive {
	private final Interactive shared;
	private final T item;

	public ItemRequest(Interactive shared, T item) {
		this.shared = shared;
		this.item = item;
	}

	/** Tells the screen which item the reply now handled belongs to. */
	protected abstract void setItem(T item);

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
		setItem(item);
		shared.onPostExecute(result, id);
	}

	@Override
	public void onCancelled(int id) {
		shared.onCancelled(id);
	}
}
