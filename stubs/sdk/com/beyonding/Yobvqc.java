package com.beyonding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the DianLe offer wall SDK's entry class (obfuscated name Yobvqc). The offers are
 * read from /offers.json on the class path (stubs/offers.json) and handed over as Maps of Strings
 * under the SDK's keys (a JSON array value, such as thumbnail, as its JSON text). download credits
 * the offer's points to the current user at once and takes the offer off that user's list; when no
 * offer is left, getList answers with the SDK's task notice. Answers arrive on the main thread, after
 * the call returns, as the SDK's did.
 */
public class Yobvqc {
	private static String currentUserId;
	/** "user/package" of every offer credited. */
	private static final Set<String> credited = new HashSet<String>();

	public static void initDianleContext(Activity activity, String appId) {
	}

	public static void setCurrentUserID(String userId) {
		currentUserId = userId;
	}

	/**
	 * @param page the page asked for; the offer file is a single page
	 */
	public static void getList(Activity activity, int page, final GetAdListListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<Map<String, String>> offers;
				try {
					offers = readOffers();
				} catch (IOException e) {
					listener.getAdListFailed(e.toString());
					return;
				} catch (JSONException e) {
					listener.getAdListFailed(e.toString());
					return;
				}
				List<Map<String, String>> open = new ArrayList<Map<String, String>>();
				for (Map<String, String> offer : offers) {
					if (!credited.contains(currentUserId + "/" + offer.get("pack_name"))) {
						open.add(offer);
					}
				}
				if (open.isEmpty()) {
					listener.getAdListFailed("任务提示：您已完成全部任务");
				} else {
					listener.getAdListSucceeded(open);
				}
			}
		});
	}

	/**
	 * @param ad one of the offer Maps that getList handed over
	 */
	public static void download(Activity activity, Object ad, AdType type,
			final OnAddPointsListener listener) {
		final Map<?, ?> offer = (Map<?, ?>) ad;
		final int points = Integer.parseInt(offer.get("number").toString());
		credited.add(currentUserId + "/" + offer.get("pack_name"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.addPointsSucceeded(offer.get("name").toString(), String.valueOf(points), points);
			}
		});
	}

	private static List<Map<String, String>> readOffers() throws IOException, JSONException {
		InputStream in = Yobvqc.class.getResourceAsStream("/offers.json");
		if (in == null) {
			throw new FileNotFoundException("/offers.json");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		JSONArray array = new JSONArray(out.toString("UTF-8"));
		List<Map<String, String>> offers = new ArrayList<Map<String, String>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			Map<String, String> offer = new HashMap<String, String>();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				offer.put(key, json.get(key).toString());
			}
			offers.add(offer);
		}
		return offers;
	}
}
