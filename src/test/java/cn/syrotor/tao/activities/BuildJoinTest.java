/*
 * Checks that the manifest, resources and generated R agree under Robolectric. The running
 * Application must be the manifest's IApplication with the expected app name. The card questions
 * screen, started by explicit component through Host.open, must inflate a five-row list whose
 * first question has text.
 */
package cn.syrotor.tao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.app.IApplication;
import cn.taoliuliang.tll.R;

/** Manifest, R, the resource package and the stand-ins are joined: the app starts as the manifest says. */
@RunWith(RobolectricTestRunner.class)
public class BuildJoinTest {

	@Test
	public void applicationComesFromTheManifest() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof IApplication);
		assertEquals("淘流量", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	@Test
	public void cardQuestionsScreenListsItsFiveQuestions() {
		Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), CardDesc_Activity.class));
		CardDesc_Activity activity = (CardDesc_Activity) Host.open(intent);
		ListView list = (ListView) activity.findViewById(R.id.card_desc);
		assertEquals(5, list.getAdapter().getCount());
		// Inflating row 0 fresh, with a null convertView, shows that the adapter binds real
		// question text from the resources.
		TextView question = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_name);
		assertTrue(question.getText().length() > 0);
	}
}
