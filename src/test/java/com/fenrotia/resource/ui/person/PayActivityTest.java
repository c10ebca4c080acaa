/*
 * Runs PayActivity on its own under Robolectric, without AppTest's setup. The static ispay flags
 * of the picture and video screens are cleared before each test, and PayService's paid answer is
 * reset after it, because statics live on from one test to the next. order builds the intent from
 * key, value pairs, prefixing each key with PayActivity's extra namespace.
 */
package com.fenrotia.resource.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import billing.PayService;

import com.fenrotia.resource.R;
import com.fenrotia.resource.ui.picture.PictureDetailActivity;
import com.fenrotia.resource.ui.video.VideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	@Before
	public void setUp() {
		PictureDetailActivity.ispay = false;
		VideoPlayActivity.ispay = false;
	}

	@After
	public void tearDown() {
		PayService.setAnswerPaid(false);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Arguments alternate key and value. An odd count makes the last kv[i + 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Intent order(String... kv) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
		for (int i = 0; i < kv.length; i += 2) {
			intent.putExtra("com.fenrotia.resource.ui.person.PayActivity." + kv[i], kv[i + 1]);
		}
		return intent;
	}

	/** Only when a test makes the stand-in answer paid does a video order mark the player for reload. */
	@Test
	public void paidVideoOrderMarksPlayer() {
		// With the paid answer on, pressing OK shows the success text, sets the video flag and
		// leaves the picture flag false.
		PayService.setAnswerPaid(true);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, order("pay_type", "1", "pay_money", "15")).setup().get();
		pay.findViewById(R.id.bt_ok).performClick();
		assertEquals("支付成功", text(pay, R.id.tv_content));
		assertTrue(VideoPlayActivity.ispay);
		assertFalse(PictureDetailActivity.ispay);
	}
}
