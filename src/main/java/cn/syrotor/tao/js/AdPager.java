/*
 * An activity with no layout or behavior beyond the default creation step.
 */
package cn.syrotor.tao.js;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class AdPager extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
