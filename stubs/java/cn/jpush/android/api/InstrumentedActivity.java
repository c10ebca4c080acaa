package cn.jpush.android.api;

// Stand-in for the JPush SDK's activity base class: a plain Activity.

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
