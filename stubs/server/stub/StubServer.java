/*
 * Routes every request on both ports through one handler, checked in a fixed order: test paths
 * under /stub/, then a pending one-time failure, then generated files, then pages from
 * Backend.pages, then the payment page, and last the JSON calls, whose Backend.Reply is wrapped in
 * the envelope with the current time. A p field that is not a JSON object is treated as an empty
 * one, and any exception becomes a 500 carrying its text. start() returns false when the system
 * property is already set or a port cannot be bound, and if 443 fails it stops the server already
 * bound to 80.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend server (the real one can't be had). It listens
 * on 127.0.0.1:80 and, with a self-signed certificate for the hosts in stubs/hosts, on 127.0.0.1:443, and
 * answers every host by path. The app POSTs form fields p (JSON text) and k (token); replies are
 * the envelope {code, desc, date, response}. State and answers are in Backend, seeded from
 * stubs/data (System property stub.data overrides the folder). Files the app GETs (/files/...: a
 * .apk is a small zip, anything else a PNG, "_WxH" in the name sets its size) are made here.
 *
 * Paths for tests only (the app never calls them; parameters in the query or a form body):
 *   GET  /stub/sms?phone=P&type=T   the last SMS code sent to P for T (regist, reset, pay); 404 if none
 *   POST /stub/paid?order=ID        marks order ID paid (or ?phone=P: P's latest order); replies its id
 *   POST /stub/user?phone=P&password=W[&area=A][&frozen=1][&plan=MB][&earn=MB]   adds or replaces a user
 *   POST /stub/fail?path=PATH       the next request to PATH fails as a dropped connection would (HTTP 503)
 *   POST /stub/off?appId=ID         takes task ID off the shelf: no longer listed, its detail and reports answer 302
 *   GET  /stub/shares?phone=P       the numbers P has shared the app to by SMS (bymsg), "n1;n2;"
 *
 * Run alone: mvn -q test-compile exec:java (it prints each SMS code it "sends").
 */
public final class StubServer implements HttpHandler {
	/** JVM-wide flag: Robolectric loads this class again in its sandbox, a static field is not enough. */
	static final String STARTED = "tll.stub.started";
	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private final Backend backend;

	private StubServer(Backend backend) {
		this.backend = backend;
	}

	public static void main(String[] args) throws Exception {
		if (start()) {
			System.out.println("stub server on 127.0.0.1:80 and :443");
			Thread.currentThread().join();
		}
	}

	/**
	 * Starts the server once per JVM; if the ports are taken, the server already running is used.
	 * Returns whether this call started it.
	 */
	public static synchronized boolean start() {
		if (System.getProperty(STARTED) != null) {
			return false;
		}
		System.setProperty(STARTED, "true");
		try {
			SSLContext ssl = tls();
			HttpServer http;
			try {
				http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (BindException e) {
				System.out.println("stub: port 80 taken, using the server already running");
				return false;
			}
			HttpsServer https;
			try {
				https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			} catch (BindException e) {
				http.stop(0);
				System.out.println("stub: port 443 taken, using the server already running");
				return false;
			}
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			StubServer handler = new StubServer(new Backend(new File(System.getProperty("stub.data", "stubs/data"))));
			http.createContext("/", handler);
			https.createContext("/", handler);
			http.setExecutor(Executors.newCachedThreadPool());
			https.setExecutor(Executors.newCachedThreadPool());
			http.start();
			https.start();
			return true;
		} catch (Exception e) {
			throw new IllegalStateException("stub server failed to start", e);
		}
	}

	/**
	 * Key store made by the JDK's keytool at first start, and the trust store the tests' JVM is
	 * told to use (javax.net.ssl.trustStore), both under java.io.tmpdir/tll-stub; existing files
	 * are reused.
	 */
	static SSLContext tls() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "tll-stub");
		dir.mkdirs();
		File keys = new File(dir, "hosts-keystore.jks");
		char[] password = "changeit".toCharArray();
		if (!keys.exists()) {
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=www.api.example",
					"-ext", "SAN=dns:www.api.example,dns:api.example,dns:www.service.example,dns:www.flowapp.example,"
					+ "dns:www.flowservice.example,dns:www.flowshop.example,dns:www.flowtask.example,"
					+ "dns:www.trafficshop.example,dns:share.example", "-storetype", "JKS", "-keystore", keys.getPath(),
					"-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true)
					.redirectOutput(new File(dir, "keytool.log")).start();
			if (process.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
		}
		KeyStore keyStore = load(keys, password);
		String trustPath = System.getProperty("javax.net.ssl.trustStore");
		File trust = trustPath != null ? new File(trustPath) : new File(dir, "truststore.jks");
		KeyStore trustStore = load(trust.exists() ? trust : null, password);
		Certificate certificate = keyStore.getCertificate("stub");
		if (!certificate.equals(trustStore.getCertificate("stub"))) {
			trustStore.setCertificateEntry("stub", certificate);
			trust.getAbsoluteFile().getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(trust);
			trustStore.store(out, password);
			out.close();
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(factory.getKeyManagers(), null, null);
		// made now, before Robolectric puts Conscrypt first among the providers
		ssl.createSSLEngine();
		return ssl;
	}

	private static KeyStore load(File file, char[] password) throws Exception {
		KeyStore store = KeyStore.getInstance("JKS");
		InputStream in = file == null ? null : new FileInputStream(file);
		store.load(in, password);
		if (in != null) {
			in.close();
		}
		return store;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = form(exchange);
			if (path.startsWith("/stub/")) {
				String answer = backend.admin(path.substring(6), form);
				send(exchange, answer == null ? 404 : 200, "text/plain; charset=utf-8", answer == null ? "" : answer);
			} else if (backend.failOnce(path)) {
				send(exchange, 503, "text/plain", "");
			} else if (path.startsWith("/files/")) {
				String name = path.substring(7);
				if (name.endsWith(".apk")) {
					send(exchange, 200, "application/vnd.android.package-archive", apk(name));
				} else {
					send(exchange, 200, "image/png", png(name));
				}
			} else if (path.startsWith("/v1/") && backend.pages.has(path.substring(4))) {
				JsonObject page = backend.pages.getAsJsonObject(path.substring(4));
				StringBuilder body = new StringBuilder();
				for (JsonElement paragraph : page.getAsJsonArray("body")) {
					body.append("<p>").append(paragraph.getAsString()).append("</p>");
				}
				send(exchange, 200, "text/html; charset=utf-8", html(page.get("title").getAsString(), body.toString()));
			} else if (path.startsWith("/pay/cmb/")) {
				String page = backend.payPage(path.substring(9));
				send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", html("招商银行一网通支付", page == null ? "订单不存在" : page));
			} else {
				JsonObject p = new JsonObject();
				if (form.get("p") != null) {
					try {
						p = JsonParser.parseString(form.get("p")).getAsJsonObject();
					} catch (RuntimeException e) {
						p = new JsonObject();
					}
				}
				Backend.Reply reply = backend.call(path, p);
				if (reply == null) {
					send(exchange, 404, "text/plain", "");
				} else {
					JsonObject envelope = new JsonObject();
					envelope.addProperty("code", reply.code);
					envelope.addProperty("desc", reply.desc);
					envelope.addProperty("date", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
					envelope.add("response", reply.response);
					send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	/** Query parameters and form fields (application/x-www-form-urlencoded, UTF-8) together. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		String query = exchange.getRequestURI().getRawQuery();
		String text = (query == null ? "" : query) + "&" + new String(body.toByteArray(), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static String html(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3>" + body + "</body></html>";
	}

	/** A PNG in a colour taken from the name, 72x72 unless the name carries "_WxH". */
	static byte[] png(String name) throws IOException {
		int width = 72;
		int height = 72;
		Matcher size = Pattern.compile("_(\\d+)x(\\d+)\\.").matcher(name);
		if (size.find()) {
			width = Integer.parseInt(size.group(1));
			height = Integer.parseInt(size.group(2));
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.setColor(color.brighter());
		g.fillRect(width / 6, height / 6, width * 2 / 3, height * 2 / 3);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** A small zip standing in for an APK. */
	static byte[] apk(String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("assets/about.txt"));
		zip.write((name + ": stand-in package made by the stub server\n").getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
