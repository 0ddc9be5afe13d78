/*
 * Becomes the process-wide default uncaught-exception handler. On a crash it puts the app version
 * and every Build field into one shared Properties object, writes that object with the exception
 * message and stack trace to a private ".cr" file, then lists and reads every saved ".cr" file in
 * name order, and finally kills the process. install must run first because it supplies the
 * Context that all the other steps use. handlePendingReports runs the same read pass on demand,
 * for example at app startup.
 */
package cn.syrotor.tao.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;

import cn.syrotor.tao.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 应用程序异常捕捉类
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context context;

	/**
	 * Accumulates the report entries (version, Build fields, message, stack trace, crash time)
	 * that saveCrashReport stores as the file body.
	 */
	private Properties crashInfo = new Properties();

	private CrashHandler() {

	}

	/**
	 * 返回单例
	 * 
	 * @return CrashHandler
	 */
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * install 初始参数
	 * 
	 * @param pContext
	 *            请求参数描述
	 */
	public final void install(Context pContext) {
		context = pContext;
		// The previous default is read before it is replaced, so it is captured rather than this
		// handler itself; from here on this handler receives uncaught exceptions from every
		// thread.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * uncaughtException
	 * 
	 * @param thread
	 *            传入参数
	 * @param ex
	 *            传入参数
	 */
	@Override
	public final void uncaughtException(final Thread thread, final Throwable ex) {
		if (ex != null) {
			ex.getLocalizedMessage();
			new CrashLooperThread(this).start();
			// 收集设备参数信息
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "not set"
							: pi.versionName;
					// Properties.store writes only String values, so the int code is turned into
					// one, e.g. 12 becomes "12".
					String versionCode = pi.versionCode + "";
					crashInfo.put("versionName", versionName);
					crashInfo.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("CrashHandler", "Error while collect package info", e);
			}
			// 使用反射来收集设备信息．在Build类中包含各种设备信息,
			// 例如: 系统版本号，设备生产商 等帮助调试程序的有用信息
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					crashInfo.put(field.getName(), field.get(null) + "");
				} catch (Exception e) {
					Log.e("CrashHandler", "Error while collect crash info", e);
				}
			}
			// 保存日志文件
			saveCrashReport(ex);
			// 读取故障日志文件
			sendPendingReports(context);
		} else {
			Log.w("CrashHandler", "handleException --- ex==null");
		}
		// After a one-second pause the process is killed outright, so nothing runs after this
		// method.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Log.e("CrashHandler", "Error : ", e);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 保存错误信息到文件中
	 * 
	 * @param ex
	 *            传入参数
	 * @return 返回文件名称
	 */
	@SuppressWarnings("deprecation")
	private String saveCrashReport(Throwable ex) {
		// 收集错误日志信息
		StringWriter stringWriter = new StringWriter();
		// The writer receives the trace of ex and then a trace for each cause down the chain, e.g.
		// A caused by B caused by C prints three traces.
		PrintWriter printWriter = new PrintWriter(stringWriter);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		String result = stringWriter.toString();
		printWriter.close();
		// Falls back from the localized message to getMessage and then to "", because Properties
		// is a Hashtable and put throws on a null value.
		String exception = ex.getLocalizedMessage();
		if (StringUtils.isBlank(exception)) {
			exception = ex.getMessage();
			if (StringUtils.isBlank(exception)) {
				exception = "";
			}
		}
		crashInfo.put("EXEPTION", exception);
		// Each newline-plus-tab pair that starts a frame line becomes "<br />", e.g. "msg\n\tat
		// Foo.bar" turns into "msg<br />at Foo.bar".
		crashInfo.put("STACK_TRACE", result.replaceAll("\\n\\t", "<br />"));
		// 保存文件的名称
		String filename = null;
		try {
			// 设置时间
			String format = "yyyy-MM-dd kk:mm:ss";
			CharSequence time = DateFormat.format(format, System.currentTimeMillis());
			crashInfo.put("CRASH_TIME", time);
			Time t = new Time("GMT+8");
			t.setToNow();
			int date = t.year;
			int month = t.month;
			int day = t.monthDay;
			int hour = t.hour;
			int minute = t.minute;
			int secondes = t.second;
			// The name embeds the formatted time. Two crashes in the same second get the same
			// name, and the later write replaces the earlier file.
			filename = "crash-" + time + ".cr";
			FileOutputStream trace = context.openFileOutput(filename,
					Context.MODE_PRIVATE);
			// Writes every crashInfo entry as key=value lines after a comment header; any
			// exception here is logged and the method returns null.
			crashInfo.store(trace, "");
			trace.flush();
			trace.close();
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing report file...", e);
			filename = null;
		}
		return filename;
	}

	/**
	 * read Crash File
	 * 
	 * @param file
	 *            传入参数
	 */
	private void readCrashFile(File file) {
		// A null or missing file is skipped.
		if (file != null && file.exists()) {
			String content = "";
			try {
				// openFileInput takes a bare name, so this works only for files directly in
				// getFilesDir, which is where sendPendingReports builds them.
				FileInputStream filein = context
						.openFileInput(file.getName());
				Properties props = new Properties();
				props.load(filein);
				content = "";
				// Rebuilds the report as key=value pairs joined by "<br />", in the Properties
				// enumeration order (hash order, not the order of insertion).
				Enumeration<?> enu = props.propertyNames();
				StringBuilder sb = new StringBuilder();
				while (enu.hasMoreElements()) {
					String key = (String) enu.nextElement();
					sb.append(key);
					sb.append('=');
					sb.append(props.getProperty(key));
					sb.append("<br />");
				}
				content = sb.toString();
				filein.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("content", content));
			params.add(new BasicNameValuePair("type", "exception"));
			params.add(new BasicNameValuePair("linkNum", ""));
		}
	}

	/**
	 * 读取保存的故障报告文件
	 * 
	 * @param context
	 *            传入参数
	 */
	private void sendPendingReports(Context context) {
		// 获取崩溃文件名称,将崩溃文件名称拷贝到一个数组中
		String[] crFiles = context.getFilesDir().list(
				new CrashFileFilter(this));
		// 判断存储的信息
		if (crFiles != null && crFiles.length > 0) {
			// TreeSet sorts the names lexicographically; with year-first timestamp names, files
			// are read oldest first.
			TreeSet<String> sortedFiles = new TreeSet<String>();
			sortedFiles.addAll(Arrays.asList(crFiles));
			for (String fileName : sortedFiles) {
				File crashFile = new File(context.getFilesDir(), fileName);
				// 开始读取异常日志文件
				readCrashFile(crashFile);
			}
		}
	}

	/**
	 * 处理未发送的错误报告 handle the last time error info
	 */
	public final void handlePendingReports() {
		// Relies on the Context stored by install; before install it is null.
		sendPendingReports(this.context);
	}

}
