/*
 * Filename filter used when listing the app's files directory; it accepts only names ending in
 * ".cr", the suffix saveCrashReport gives crash reports.
 */
package cn.syrotor.tao.app;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 
 * 相当于一个白名单，只返回 .cr 崩溃文件
 */
final class CrashFileFilter implements FilenameFilter {
	final CrashHandler crashHandler;

	CrashFileFilter(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public final boolean accept(File dir, String name) {
		return name.endsWith(".cr");
	}
}
