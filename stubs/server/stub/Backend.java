package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the app's backend server: its state and its answer to every path the app calls.
 * The state lives in memory, seeded from the JSON files in stubs/data (users,
 * areas, products, tasks, recs, thirdads, update, share, pages); every answer is computed from it
 * and the request. Replies that callers cut at the first "-" carry no "-" in their text.
 */
final class Backend {

	/** One answer: the envelope's code, desc and response. */
	static final class Reply {
		final int code;
		final String desc;
		final JsonElement response;

		Reply(int code, String desc, JsonElement response) {
			this.code = code;
			this.desc = desc;
			this.response = response;
		}
	}

	static final class User {
		String username;
		String password;
		String area;
		int userType;
		long id;
		double plan;
		double monthUsed;
		JsonArray earn = new JsonArray();
		JsonArray exchange = new JsonArray();
		String cardMonth = "";
		final Map<Long, Progress> progress = new HashMap<Long, Progress>();
	}

	/** One user's way through one task: steps done and when the last one was done. */
	static final class Progress {
		int finished;
		long lastDone;
	}

	static final class Order {
		long id;
		String phone;
		JsonObject product;
		String code;
		boolean paid;
		String time;
	}

	private final JsonObject areas;
	private final JsonObject products;
	private final JsonArray tasks;
	private final JsonObject recs;
	private final JsonArray thirdAds;
	private final JsonObject update;
	private final JsonObject share;
	final JsonObject pages;

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** phone + "/" + purpose -> {code, time sent} */
	private final Map<String, String[]> codes = new HashMap<String, String[]>();
	/** imei -> packages the device reported installed */
	private final Map<String, Set<String>> deviceApps = new HashMap<String, Set<String>>();
	private final Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
	private final List<String[]> feedback = new ArrayList<String[]>();
	private final List<String[]> shares = new ArrayList<String[]>();
	/** appIds of tasks taken off the shelf (tests' /stub/off) */
	private final Set<Long> offShelf = new HashSet<Long>();
	/** paths whose next request fails (tests' /stub/fail) */
	private final Set<String> failing = new HashSet<String>();
	private final Random random = new Random();
	private long nextId = 1;

	Backend(File data) throws IOException {
		areas = read(data, "areas.json").getAsJsonObject();
		products = read(data, "products.json").getAsJsonObject();
		tasks = read(data, "tasks.json").getAsJsonArray();
		recs = read(data, "recs.json").getAsJsonObject();
		thirdAds = read(data, "thirdads.json").getAsJsonArray();
		update = read(data, "update.json").getAsJsonObject();
		share = read(data, "share.json").getAsJsonObject();
		pages = read(data, "pages.json").getAsJsonObject();
		for (JsonElement element : read(data, "users.json").getAsJsonArray()) {
			JsonObject seed = element.getAsJsonObject();
			User user = addUser(text(seed, "username"), text(seed, "password"), text(seed, "area"), seed.get("userType").getAsInt());
			user.plan = number(seed, "plan");
			user.monthUsed = number(seed, "monthUsed");
			user.earn = seed.getAsJsonArray("earn");
			user.exchange = seed.getAsJsonArray("exchange");
		}
	}

	private static JsonElement read(File data, String name) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8));
	}

	synchronized Reply call(String path, JsonObject p) {
		switch (path) {
		case "/client/user/v1/start":
			return done();
		case "/client/user/v1/code":
			return sendCode(p);
		case "/client/user/v1/regist1":
			return register(p);
		case "/client/user/v1/login":
			return login(p);
		case "/client/user/v1/reset":
			return reset(p);
		case "/client/user/v1/infomsg":
			return share.has(text(p, "type")) ? ok(share.get(text(p, "type"))) : fail(404, "没有分享内容");
		case "/client/user/v1/bymsg":
			return shareSms(p);
		case "/client/user/v1/feedback":
			return feedback(p);
		case "/client/user/v1/apps":
			return collectApps(p);
		case "/client/user/v1/electricity":
			return volumeDetail(p);
		case "/client/user/v1/update":
			return update(p);
		case "/client/user/v1/flow":
			return flow(p);
		case "/client/user/v1/package":
			return packages(p);
		case "/client/product/v1/apply":
			return taskPage(p);
		case "/client/product/v1/detail":
			return taskDetail(p);
		case "/client/product/v1/report":
			return report(p);
		case "/client/product/v1/exchange":
			return exchange(p);
		case "/client/product/v1/card":
			return card(p);
		case "/client/product/v1/recs":
			return recs(p);
		case "/client/product/v1/third":
			return users.containsKey(text(p, "phone")) ? ok(thirdAds) : fail(404, "该号码未注册");
		case "/client/product/v1/list":
			// products.json is keyed by the list the app asks for: 1 cards, 2 for exchange, 3 3G packages
			return ok(products.has(text(p, "type")) ? products.get(text(p, "type")) : new JsonArray());
		case "/client/product/v1/cmbpay":
			return cmbPay(p);
		case "/client/product/v1/payp":
			return smsPay(p);
		case "/client/product/v1/verifyp":
			return verifySmsPay(p);
		default:
			break;
		}
		// paths ending in a phone number or an order id
		String last = path.substring(path.lastIndexOf('/') + 1);
		switch (path.substring(0, path.lastIndexOf('/') + 1)) {
		case "/client/product/v1/er/":
			return users.containsKey(last) ? ok(users.get(last).exchange) : fail(404, "该号码未注册");
		case "/client/product/v1/pr/":
			return orderHistory(last);
		case "/client/product/v1/check/":
			return telecom(last) ? done() : fail(404, "您的号码暂不支持使用流量卡");
		case "/client/product/v1/payc/":
			Order order = orders.get(id(last));
			return order == null ? fail(404, "订单不存在") : order.paid ? done() : fail(302, "订单未支付");
		default:
			return null;
		}
	}

	// ---- users and SMS codes

	private Reply sendCode(JsonObject p) {
		String phone = text(p, "phone");
		if (!telecom(phone)) {
			return fail(404, "请填写正确的天翼手机号码");
		}
		if (text(p, "type").equals("reset") && !users.containsKey(phone)) {
			return fail(404, "该号码未注册");
		}
		sms(phone, text(p, "type"));
		return done();
	}

	private String sms(String phone, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "/" + purpose, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	/** A code is good for ten minutes and once. */
	private boolean useCode(String phone, String purpose, String code) {
		String[] sent = codes.get(phone + "/" + purpose);
		if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() - Long.parseLong(sent[1]) > 600000) {
			return false;
		}
		codes.remove(phone + "/" + purpose);
		return true;
	}

	private Reply register(JsonObject p) {
		String phone = text(p, "username");
		if (!telecom(phone)) {
			return fail(404, "请填写正确的天翼手机号码");
		}
		if (users.containsKey(phone)) {
			return fail(302, "该号码已注册，请直接登录");
		}
		if (!useCode(phone, "regist", text(p, "code"))) {
			return fail(302, "验证码错误或已过期");
		}
		User user = addUser(phone, text(p, "password"), areaOf(phone), 0);
		double gift = number(areaInfo(user.area), "gift");
		if (gift > 0) {
			record(user.earn, "actionName", "注册赠送", gift);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("title", "注册成功，赠送您" + format(gift) + "M流量");
		return ok(reply);
	}

	private User addUser(String phone, String password, String area, int userType) {
		User user = new User();
		user.username = phone;
		user.password = password;
		user.area = area;
		user.userType = userType;
		user.id = nextId++;
		user.plan = number(areaInfo(area), "plan");
		users.put(phone, user);
		return user;
	}

	private Reply login(JsonObject p) {
		User user = users.get(text(p, "username"));
		if (user == null) {
			return fail(404, "该号码未注册");
		}
		if (!user.password.equals(text(p, "password"))) {
			return fail(302, "密码错误");
		}
		JsonObject bean = new JsonObject();
		bean.addProperty("username", user.username);
		bean.addProperty("password", user.password);
		bean.addProperty("area", user.area);
		bean.addProperty("userType", user.userType);
		bean.addProperty("userLoginId", user.id);
		bean.addProperty("earnVolume", earned(user) - used(user));
		bean.addProperty("volumeCount", format(earned(user)));
		bean.addProperty("allValue", (int) user.plan);
		if (user.plan > 0) {
			bean.addProperty("userCount", format(user.plan));
			bean.addProperty("leftCount", format(user.plan - user.monthUsed));
		}
		bean.addProperty("imsiNum", text(p, "imsiNum"));
		bean.addProperty("imeiNum", text(p, "imeiNum"));
		return ok(bean);
	}

	private Reply reset(JsonObject p) {
		User user = users.get(text(p, "username"));
		if (user == null) {
			return fail(404, "该号码未注册");
		}
		if (!useCode(user.username, "reset", text(p, "code"))) {
			return fail(302, "验证码错误或已过期");
		}
		user.password = text(p, "password");
		return done();
	}

	private boolean telecom(String phone) {
		if (!phone.matches("\\d{11}")) {
			return false;
		}
		for (JsonElement prefix : areas.getAsJsonArray("telecom")) {
			if (phone.startsWith(prefix.getAsString())) {
				return true;
			}
		}
		return false;
	}

	private String areaOf(String phone) {
		for (JsonElement element : areas.getAsJsonArray("prefixes")) {
			if (phone.startsWith(text(element.getAsJsonObject(), "prefix"))) {
				return text(element.getAsJsonObject(), "area");
			}
		}
		return text(areas.getAsJsonObject("default"), "area");
	}

	/** gift (MB given at registration) and plan (MB a month; 0 = the server has no figures). */
	private JsonObject areaInfo(String area) {
		JsonObject known = areas.getAsJsonObject("areas");
		return known.has(area) ? known.getAsJsonObject(area) : areas.getAsJsonObject("default");
	}

	// ---- earned volume, exchanges, plan figures

	private static double sum(JsonArray records) {
		double sum = 0;
		for (JsonElement record : records) {
			sum += number(record.getAsJsonObject(), "volume");
		}
		return sum;
	}

	private static double earned(User user) {
		return sum(user.earn);
	}

	private static double used(User user) {
		return sum(user.exchange);
	}

	/** Newest first, as the app's lists read them. */
	private static void record(JsonArray records, String nameField, String name, double volume) {
		JsonObject record = new JsonObject();
		record.addProperty(nameField, name);
		record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		record.addProperty("volume", format(volume));
		records.add(record);
		for (int i = records.size() - 1; i > 0; i--) {
			records.set(i, records.get(i - 1));
		}
		records.set(0, record);
	}

	private Reply exchange(JsonObject p) {
		User user = users.get(text(p, "phone"));
		if (user == null) {
			return fail(404, "该号码未注册");
		}
		double volume = number(p, "volume");
		if (volume <= 0 || volume > earned(user) - used(user)) {
			return fail(302, "已超过您可兑换的流量值");
		}
		record(user.exchange, "description", "兑换流量" + format(volume) + "M", volume);
		return done();
	}

	/** type 1 asks whether this month's application is still open, type 2 applies. */
	private Reply card(JsonObject p) {
		User user = users.get(text(p, "phone"));
		if (user == null) {
			return fail(404, "该号码未注册");
		}
		String month = new SimpleDateFormat("yyyyMM").format(new java.util.Date());
		if (month.equals(user.cardMonth)) {
			return fail(302, "本月已申请过一次");
		}
		if (text(p, "type").equals("2")) {
			double volume = number(p, "volume");
			if (volume <= 0 || volume > earned(user) - used(user)) {
				return fail(404, "可兑换流量不足");
			}
			user.cardMonth = month;
			record(user.exchange, "description", "申请兑换流量卡", volume);
		}
		return done();
	}

	private Reply volumeDetail(JsonObject p) {
		User user = users.get(text(p, "phone"));
		if (user == null) {
			return fail(404, "该号码未注册");
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("volumeCount", earned(user));
		detail.addProperty("volumeUsed", used(user));
		detail.addProperty("volumeTag", "");
		detail.add("record", user.earn);
		return ok(detail);
	}

	/** Plan figures exist only for users with a plan (areas the server has figures for). */
	private Reply flow(JsonObject p) {
		User user = users.get(text(p, "phone"));
		if (user == null) {
			return fail(404, "该号码未注册");
		}
		if (user.plan <= 0) {
			return ok(JsonNull.INSTANCE);
		}
		Calendar today = Calendar.getInstance();
		int daysLeft = today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH) + 1;
		double remain = user.plan - user.monthUsed;
		JsonObject figures = new JsonObject();
		figures.addProperty("monthRemain", remain);
		figures.addProperty("monthlyVolume", user.plan);
		figures.addProperty("avgDay", Math.round(remain / daysLeft * 100) / 100.0);
		return ok(figures);
	}

	private Reply packages(JsonObject p) {
		User user = users.get(text(p, "phone"));
		if (user == null) {
			return fail(404, "该号码未注册");
		}
		JsonArray list = new JsonArray();
		if (user.plan > 0) {
			JsonObject item = new JsonObject();
			item.addProperty("preferName", "天翼3G套餐" + format(user.plan) + "M");
			item.addProperty("preferTypeId", 1);
			item.addProperty("limitValue", format(user.plan));
			item.addProperty("currValue", format(user.monthUsed));
			item.addProperty("remainValue", format(Math.max(0, user.plan - user.monthUsed)));
			item.addProperty("exceedValue", format(Math.max(0, user.monthUsed - user.plan)));
			JsonObject group = item.deepCopy();
			group.addProperty("groupId", 1);
			group.addProperty("groupName", "国内流量");
			JsonArray items = new JsonArray();
			items.add(item);
			group.add("packageList", items);
			list.add(group);
		}
		return ok(list);
	}

	private Reply update(JsonObject p) {
		double versionCode = number(p, "versionCode");
		JsonObject offer = new JsonObject();
		offer.add("versionUrl", update.get("versionUrl"));
		offer.add("versionDesc", update.get("versionDesc"));
		offer.add("versionName", update.get("versionName"));
		if (versionCode >= number(update, "versionCode")) {
			return fail(404, "当前已是最新版本");
		}
		if (versionCode < number(update, "minVersionCode")) {
			return new Reply(302, "当前版本已不可用，请更新", offer);
		}
		return ok(offer);
	}

	// ---- tasks

	private JsonObject task(JsonObject p) {
		long appId = (long) number(p, "appId");
		for (JsonElement element : tasks) {
			JsonObject ad = element.getAsJsonObject().getAsJsonObject("ad");
			if (offShelf.contains(ad.get("appId").getAsLong())) {
				continue;
			}
			if (appId > 0 ? ad.get("appId").getAsLong() == appId : text(ad, "appPackageName").equals(text(p, "packageName"))) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	private static Progress progress(User user, JsonObject task) {
		Progress progress = user == null ? null : user.progress.get(task.getAsJsonObject("ad").get("appId").getAsLong());
		return progress == null ? new Progress() : progress;
	}

	private static JsonArray steps(JsonObject task) {
		return task.getAsJsonObject("detail").getAsJsonArray("list");
	}

	/** NF not started, UF under way, AF all done, AI installed by other means before starting. */
	private String status(JsonObject task, Progress progress, String imei) {
		if (progress.finished >= steps(task).size()) {
			return "AF";
		}
		if (progress.finished > 0) {
			return "UF";
		}
		Set<String> apps = deviceApps.get(imei);
		return apps != null && apps.contains(text(task.getAsJsonObject("ad"), "appPackageName")) ? "AI" : "NF";
	}

	/** Seconds still to wait before step i may be done (its stepCycle counts from the step before). */
	private static long waitFor(JsonObject task, int i, Progress progress) {
		long cycle = (long) number(steps(task).get(i).getAsJsonObject(), "stepCycle");
		if (cycle <= 0 || progress.finished > i) {
			return 0;
		}
		if (progress.finished < i) {
			return cycle;
		}
		return Math.max(0, (progress.lastDone + cycle * 1000 - System.currentTimeMillis() + 999) / 1000);
	}

	private Reply taskPage(JsonObject p) {
		User user = users.get(text(p, "phone"));
		List<JsonObject> ads = new ArrayList<JsonObject>();
		for (JsonElement element : tasks) {
			JsonObject task = element.getAsJsonObject();
			// a task for one area is listed to that area's users only
			if (offShelf.contains(task.getAsJsonObject("ad").get("appId").getAsLong())
					|| task.has("area") && (user == null || !text(task, "area").equals(user.area))) {
				continue;
			}
			Progress progress = progress(user, task);
			String status = status(task, progress, text(p, "imeiNum"));
			JsonObject ad = task.getAsJsonObject("ad").deepCopy();
			ad.addProperty("appStatus", status);
			ad.addProperty("finishNum", progress.finished);
			ad.addProperty("complete", status.equals("NF") || status.equals("UF") ? 1 : -1);
			ad.addProperty("hots", ad.get("hots").getAsInt() + finishedBy(task));
			if (progress.finished < steps(task).size()) {
				ad.add("stepName", steps(task).get(progress.finished).getAsJsonObject().get("stepName"));
			}
			ads.add(ad);
		}
		int size = Math.max(1, (int) number(p, "pageSize"));
		// orderby 1: the whole list fits in one reply and the app sorts it itself, so it comes as
		// stored; else pages in order: AC by sortValue, VO by volume, HT by hots, open tasks first
		int orderby = ads.size() <= size ? 1 : 0;
		String type = text(p, "pageType");
		final String key = type.equals("VO") ? "appVolume" : type.equals("HT") ? "hots" : "sortValue";
		if (orderby == 0) {
			Collections.sort(ads, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int open = b.get("complete").getAsInt() - a.get("complete").getAsInt();
					return open != 0 ? open : Double.compare(number(b, key), number(a, key));
				}
			});
		}
		int pageNo = Math.max(1, (int) number(p, "pageNo"));
		JsonArray product = new JsonArray();
		for (int i = (pageNo - 1) * size; i < Math.min(ads.size(), pageNo * size); i++) {
			product.add(ads.get(i));
		}
		JsonObject page = new JsonObject();
		page.addProperty("orderby", orderby);
		page.addProperty("pageNo", pageNo);
		page.addProperty("totalPages", Math.max(1, (ads.size() + size - 1) / size));
		page.add("product", product);
		return ok(page);
	}

	private int finishedBy(JsonObject task) {
		int count = 0;
		for (User user : users.values()) {
			if (progress(user, task).finished >= steps(task).size()) {
				count++;
			}
		}
		return count;
	}

	/** An unknown task is one taken off the shelf: 302. */
	private Reply taskDetail(JsonObject p) {
		JsonObject task = task(p);
		if (task == null) {
			return fail(302, "该应用已下架");
		}
		Progress progress = progress(users.get(text(p, "phone")), task);
		JsonObject detail = task.getAsJsonObject("detail").deepCopy();
		detail.addProperty("finishNum", progress.finished);
		detail.addProperty("appStepStatus", status(task, progress, text(p, "imeiNum")));
		JsonArray list = detail.getAsJsonArray("list");
		for (int i = 0; i < list.size(); i++) {
			long wait = waitFor(task, i, progress);
			// "00" tells the app there is no countdown
			list.get(i).getAsJsonObject().addProperty("stepCycle", wait > 0 ? String.valueOf(wait) : "00");
		}
		return ok(detail);
	}

	/**
	 * stepCode is the action: 1 click, 2 download (only counted), 3 open or use (duration in
	 * seconds), 4 installed. An open, use or install report does the user's next step when its
	 * stepTime is reached and its stepCycle has passed. The last step earns the task's volume,
	 * once: 301 with the MB as response.
	 */
	private Reply report(JsonObject p) {
		JsonObject task = task(p);
		if (task == null) {
			return fail(302, "该应用已下架");
		}
		User user = users.get(text(p, "phone"));
		if (user == null) {
			return fail(302, "登录后才能领取流量");
		}
		if (user.userType == 1) {
			return fail(302, "帐号已被冻结");
		}
		int action = (int) number(p, "stepCode");
		if (action != 3 && action != 4) {
			return done();
		}
		JsonObject ad = task.getAsJsonObject("ad");
		Progress progress = progress(user, task);
		JsonArray steps = steps(task);
		if (progress.finished >= steps.size()) {
			return fail(302, "该任务已完成，流量已领取");
		}
		if (status(task, progress, text(p, "imeiNum")).equals("AI")) {
			return fail(302, "该应用已通过其他途径安装");
		}
		long wait = waitFor(task, progress.finished, progress);
		if (wait > 0) {
			return fail(302, "还没到时间，请" + (wait + 3599) / 3600 + "小时后再来");
		}
		if (Math.max(0, number(p, "duration")) < number(steps.get(progress.finished).getAsJsonObject(), "stepTime")) {
			return done();
		}
		progress.finished++;
		progress.lastDone = System.currentTimeMillis();
		user.progress.put(ad.get("appId").getAsLong(), progress);
		if (progress.finished < steps.size()) {
			return done();
		}
		double volume = number(ad, "appVolume");
		record(user.earn, "actionName", "完成任务:" + text(ad, "appName"), volume);
		return new Reply(301, "恭喜获得" + format(volume) + "M流量", new JsonPrimitive(format(volume)));
	}

	private Reply collectApps(JsonObject p) {
		Set<String> apps = deviceApps.get(text(p, "imeiNum"));
		if (apps == null) {
			apps = new HashSet<String>();
			deviceApps.put(text(p, "imeiNum"), apps);
		}
		for (String app : text(p, "apps").split(",")) {
			if (!app.trim().isEmpty()) {
				apps.add(app.trim());
			}
		}
		return done();
	}

	/** Banner recs; an app rec (type 2) takes its fields from its task and goes when the task does. */
	private Reply recs(JsonObject p) {
		JsonArray list = new JsonArray();
		if (recs.has(text(p, "type"))) {
			for (JsonElement element : recs.getAsJsonArray(text(p, "type"))) {
				JsonObject rec = element.getAsJsonObject().deepCopy();
				if (rec.get("type").getAsInt() == 2) {
					JsonObject task = task(rec);
					if (task == null) {
						continue;
					}
					JsonObject ad = task.getAsJsonObject("ad");
					rec.add("appName", ad.get("appName"));
					rec.add("icon", ad.get("appIcon"));
					rec.add("packageName", ad.get("appPackageName"));
					rec.add("taskType", ad.get("taskType"));
					rec.add("volume", ad.get("appVolume"));
				}
				list.add(rec);
			}
		}
		return ok(list);
	}

	// ---- shares and feedback

	private Reply shareSms(JsonObject p) {
		int count = 0;
		for (String to : text(p, "toPhone").split(";")) {
			if (!to.trim().isEmpty()) {
				shares.add(new String[] { text(p, "phone"), to.trim() });
				count++;
			}
		}
		return count > 0 ? done() : fail(302, "请填写号码");
	}

	private Reply feedback(JsonObject p) {
		if (text(p, "content").trim().isEmpty()) {
			return fail(302, "请输入反馈内容");
		}
		feedback.add(new String[] { text(p, "phone"), text(p, "content") });
		return done();
	}

	// ---- orders (billing stand-in: an order is unpaid unless a test marks it paid)

	private JsonObject product(String productId) {
		for (Map.Entry<String, JsonElement> type : products.entrySet()) {
			for (JsonElement product : type.getValue().getAsJsonArray()) {
				if (text(product.getAsJsonObject(), "productId").equals(productId)) {
					return product.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private Order newOrder(String phone, JsonObject product) {
		Order order = new Order();
		order.id = nextId++;
		order.phone = phone;
		order.product = product;
		order.time = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		orders.put(order.id, order);
		return order;
	}

	private Reply cmbPay(JsonObject p) {
		JsonObject product = product(text(p, "productId"));
		if (!users.containsKey(text(p, "phone"))) {
			return fail(404, "该号码未注册");
		}
		if (product == null) {
			return fail(302, "产品不存在");
		}
		Order order = newOrder(text(p, "phone"), product);
		return ok(new JsonPrimitive("https://www.service.example/pay/cmb/" + order.id));
	}

	private Reply smsPay(JsonObject p) {
		JsonObject product = product(text(p, "productId"));
		if (!users.containsKey(text(p, "phone"))) {
			return fail(404, "该号码未注册");
		}
		if (product == null) {
			return fail(302, "产品不存在");
		}
		newOrder(text(p, "phone"), product).code = sms(text(p, "phone"), "pay");
		return done();
	}

	private Reply verifySmsPay(JsonObject p) {
		Order order = null;
		for (Order each : orders.values()) {
			if (each.phone.equals(text(p, "phone")) && each.code != null) {
				order = each;
			}
		}
		if (order == null) {
			return fail(302, "请先获取验证码");
		}
		if (!order.code.equals(text(p, "code"))) {
			return fail(302, "验证码错误");
		}
		return order.paid ? done() : fail(302, "订单未支付");
	}

	private static double price(Order order) {
		return number(order.product, "productPrice") * number(order.product, "productRate");
	}

	private Reply orderHistory(String phone) {
		JsonArray list = new JsonArray();
		double priceSum = 0;
		double saveSum = 0;
		for (Order order : orders.values()) {
			if (order.phone.equals(phone) && order.paid) {
				JsonObject record = new JsonObject();
				record.addProperty("time", order.time);
				record.addProperty("price", format(price(order)));
				record.addProperty("description", text(order.product, "productName") + ",订单号" + order.id);
				list.add(record);
				priceSum += price(order);
				saveSum += number(order.product, "productPrice") - price(order);
			}
		}
		if (list.size() == 0) {
			return done();
		}
		JsonArray newestFirst = new JsonArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			newestFirst.add(list.get(i));
		}
		JsonObject history = new JsonObject();
		history.addProperty("orderNum", list.size());
		history.addProperty("priceSum", format(priceSum));
		history.addProperty("saveSum", format(saveSum));
		history.add("list", newestFirst);
		return ok(history);
	}

	/** Body of the CMB payment page of an order, or null. */
	synchronized String payPage(String id) {
		Order order = orders.get(id(id));
		if (order == null) {
			return null;
		}
		return "<p>订单号：" + order.id + "</p><p>商品：" + text(order.product, "productName") + "</p><p>金额：￥"
				+ format(price(order)) + "</p><p>状态：" + (order.paid ? "已支付" : "未支付") + "</p>";
	}

	// ---- paths for tests (see StubServer)

	synchronized String admin(String name, Map<String, String> q) {
		String phone = q.containsKey("phone") ? q.get("phone") : "";
		if (name.equals("sms")) {
			String[] sent = codes.get(phone + "/" + q.get("type"));
			return sent == null ? null : sent[0];
		}
		if (name.equals("paid")) {
			Order order = null;
			for (Order each : orders.values()) {
				if (q.containsKey("order") ? String.valueOf(each.id).equals(q.get("order")) : each.phone.equals(phone)) {
					order = each;
				}
			}
			if (order == null) {
				return null;
			}
			order.paid = true;
			return String.valueOf(order.id);
		}
		if (name.equals("user") && !phone.isEmpty()) {
			String area = q.containsKey("area") ? q.get("area") : areaOf(phone);
			User user = addUser(phone, q.containsKey("password") ? q.get("password") : "123456", area, "1".equals(q.get("frozen")) ? 1 : 0);
			if (q.containsKey("plan")) {
				user.plan = Double.parseDouble(q.get("plan"));
			}
			if (q.containsKey("earn")) {
				record(user.earn, "actionName", "注册赠送", Double.parseDouble(q.get("earn")));
			}
			return "ok";
		}
		if (name.equals("shares")) {
			StringBuilder to = new StringBuilder();
			for (String[] share : shares) {
				if (share[0].equals(phone)) {
					to.append(share[1]).append(';');
				}
			}
			return to.toString();
		}
		if (name.equals("off") && q.containsKey("appId")) {
			offShelf.add(Long.parseLong(q.get("appId")));
			return "ok";
		}
		if (name.equals("fail") && q.containsKey("path")) {
			failing.add(q.get("path"));
			return "ok";
		}
		return null;
	}

	synchronized boolean failOnce(String path) {
		return failing.remove(path);
	}

	// ---- small helpers

	private static Reply ok(JsonElement response) {
		return new Reply(200, "成功", response);
	}

	/** 200 with an empty response: the app reads it as "done, nothing to return". */
	private static Reply done() {
		return ok(new JsonPrimitive(""));
	}

	private static Reply fail(int code, String desc) {
		return new Reply(code, desc, new JsonPrimitive(""));
	}

	static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static double number(JsonObject o, String key) {
		try {
			return Double.parseDouble(text(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long id(String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** 30.0 as "30", 12.5 as "12.5". */
	static String format(double d) {
		double rounded = Math.round(d * 100) / 100.0;
		return rounded == (long) rounded ? String.valueOf((long) rounded) : String.valueOf(rounded);
	}
}
