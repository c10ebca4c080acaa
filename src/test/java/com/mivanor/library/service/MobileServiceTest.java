package com.mivanor.library.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MobileServiceTest {
	private final List<String> calls = new ArrayList<String>();
	private volatile Thread backgroundThread;

	private Interactive recorder(final CountDownLatch release) {
		return new Interactive() {
			public void onPreExecute(int id) {
				calls.add("pre" + id);
			}

			public Object doInBackground(Object arg, int id) {
				backgroundThread = Thread.currentThread();
				try {
					release.await();
				} catch (InterruptedException e) {
					// 取消时被打断
				}
				return arg + "!";
			}

			public void onPostExecute(Object result, int id) {
				assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
				calls.add("post" + id + ":" + result);
			}

			public void onCancelled(int id) {
				calls.add("cancel" + id);
			}
		};
	}

	private void idleUntil(int size) throws InterruptedException {
		for (int i = 0; i < 500 && calls.size() < size; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void resultOfBackgroundWorkReachesMainThread() throws Exception {
		MobileService.getInstance().exeRequest(7, "page", recorder(new CountDownLatch(0)));
		assertEquals("pre7", calls.get(0));
		idleUntil(2);
		assertEquals("post7:page!", calls.get(1));
		assertNotSame(Looper.getMainLooper().getThread(), backgroundThread);
	}

	@Test
	public void cancelledRequestDoesNotDeliver() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		MobileService.getInstance().exeRequest(3, "a", recorder(release));
		MobileService.getInstance().exeRequest(4, "b", recorder(new CountDownLatch(0)));
		MobileService.getInstance().ReqestCancel(3);
		release.countDown();
		idleUntil(4);
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(calls.toString(), calls.contains("cancel3"));
		assertTrue(calls.toString(), calls.contains("post4:b!"));
		assertFalse(calls.toString(), calls.contains("post3:a!"));
		assertEquals(calls.toString(), 4, calls.size());
	}
}
