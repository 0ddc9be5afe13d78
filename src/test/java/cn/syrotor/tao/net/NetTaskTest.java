/*
 * Robolectric tests that send real NetTask requests to the stubbed backend and check what the
 * TaskCallback receives. request() clears the reply flags, starts one asynchronous request and
 * waits for the callback. The shared fields then hold that reply for the assertions, so requests
 * run strictly one after another.
 */
package cn.syrotor.tao.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.syrotor.tao.Host;
import cn.syrotor.tao.activities.Loading_Activity;
import cn.syrotor.tao.bean.UserBean;

/** The request path as the app calls it: NetTask to the backend and back to the callback. */
@RunWith(RobolectricTestRunner.class)
public class NetTaskTest {

	/**
	 * Set only by the callback. request() clears it first, so a reply from an earlier request
	 * cannot end the wait.
	 */
	private boolean done;
	private boolean success;
	private Object result;

	private void request(String path, String p, Class<?> type, List<NameValuePair> params) {
		done = false;
		// The JSON goes in the pair p. The caller's list itself is handed to NetTask, so
		// afterwards the caller can see any pairs NetTask added, which the token test uses.
		params.add(new BasicNameValuePair("p", p));
		new NetTask(RuntimeEnvironment.getApplication(), params, type, new TaskCallback() {
			@Override
			public void onResult(boolean ok, Object r) {
				done = true;
				success = ok;
				result = r;
			}
		}).startAsync("http://www.service.example" + path);
		// Waits at most 100 runs of 100 ms, about ten seconds, then fails with "no reply".
		for (int i = 0; i < 100 && !done; i++) {
			Host.run(100);
		}
		assertTrue("no reply", done);
	}

	@Test
	public void repliesReachTheCallback() {
		request("/client/user/v1/login", "{\"username\":\"18901000001\",\"password\":\"123456\",\"type\":1}",
				UserBean.class, new ArrayList<NameValuePair>());
		assertTrue(success);
		assertEquals("18901000001", ((UserBean) result).getUsername());

		// an error code: the whole reply, a dash and the code
		request("/client/user/v1/login", "{\"username\":\"18901000001\",\"password\":\"wrong\",\"type\":1}",
				UserBean.class, new ArrayList<NameValuePair>());
		assertFalse(success);
		// A failed result is the whole reply text, a dash and the code, so a wrong password ends
		// in "-302" and still contains the server's 密码错误.
		assertTrue(result.toString().endsWith("-302"));
		assertTrue(result.toString().contains("密码错误"));

		// 200 with an empty response: the description and 200
		request("/client/user/v1/code", "{\"phone\":\"18901000001\",\"type\":\"reset\"}", null,
				new ArrayList<NameValuePair>());
		assertFalse(success);
		assertTrue(result.toString().endsWith("200"));
		// Not starting with "{" shows the result is a description and not the raw JSON body.
		assertFalse(result.toString().startsWith("{"));
	}

	@Test
	public void afterTheFirstReplyRequestsCarryTheToken() {
		request("/client/user/v1/login", "{\"username\":\"18901000001\",\"password\":\"123456\",\"type\":1}",
				UserBean.class, new ArrayList<NameValuePair>());
		// The first successful reply stores a token in Loading_Activity.launchTokenA.
		assertNotNull(Loading_Activity.launchTokenA);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		request("/client/user/v1/login", "{\"username\":\"18901000001\",\"password\":\"123456\",\"type\":1}",
				UserBean.class, params);
		boolean carried = false;
		for (NameValuePair pair : params) {
			// A non-empty pair named k in the caller's list after the second request shows that
			// the token went out with it.
			carried |= pair.getName().equals("k") && pair.getValue().length() > 0;
		}
		assertTrue(carried);
	}
}
