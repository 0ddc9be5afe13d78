package cn.syrotor.tao.js;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}

}
