package cn.jpush.android.api;

import android.app.Activity;

/**
 * Stand-in for the JPush SDK's InstrumentedActivity: a plain Activity (the SDK's own one only adds
 * usage reports).
 */
public class InstrumentedActivity extends Activity {
}
