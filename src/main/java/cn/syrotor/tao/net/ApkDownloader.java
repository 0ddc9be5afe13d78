/*
 * Downloads one file over HTTP into the shared download directory and reports progress, completion
 * or failure to a DownloadListener. The body is written first to "<appName><suffix>.tmp", which is
 * renamed to the same name ending in "apk" only after the stream ends, so a partial file never
 * carries the final name. Progress percentages go both to the listener and to the static
 * progressPercents map keyed by appName. The call blocks until the transfer ends, so callers run
 * it off the UI thread.
 */
package cn.syrotor.tao.net;

import cn.syrotor.tao.util.DownloadDir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class ApkDownloader {
	
	
	public static Map<String, Long> downloadingAppIds=new HashMap<String, Long>();
	public static Map<String, Long> queuedAppIds=new HashMap<String, Long>();
	public static Map<String, Long> installingAppIds=new HashMap<String, Long>();
	/**
	 * Percent written by download for each appName: 0 at start, throttled updates during the read
	 * loop, 100 once the stream ends.
	 */
	public static Map<String, Integer> progressPercents=new HashMap<String, Integer>();
	
	public static void download(String url_s, DownloadListener listener,String appName,String suffix) {
		InputStream inputStream = null;
		FileOutputStream fos = null;
		HttpURLConnection conn=null;
		try {
			if (!(url_s.startsWith("http"))) {
				url_s = "http://" + url_s;
			}
			URL url = new URL(url_s);
			conn = (HttpURLConnection) url.openConnection();
			// Asks for an uncompressed body so the Content-Length used as the percentage divisor
			// counts the same bytes the loop reads.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect();	
			int fileLength = conn.getContentLength();
			
			String downloadDir = DownloadDir.getDownloadDir();
			String downloadTmpPathUrl = downloadDir
					+ File.separator+appName+suffix + ".tmp";
			// A name that resolves outside downloadDir throws IOException here, before any file is
			// created; the catch below turns it into onError.
			checkInsideDir(downloadDir, downloadTmpPathUrl);
			fos = new FileOutputStream(downloadTmpPathUrl);
			inputStream = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			int total = 0;
			int lastProgress=0;
			progressPercents.put(appName, 0);
			boolean firstToDownload=true;
			while ((len = inputStream.read(buffer)) != -1) {	
				fos.write(buffer, 0, len);
				total+=len;
				// Example: fileLength 10000 and total 3072 give (3072 / 10000) * 100 = 30.72,
				// truncated to 30.
				int progress=(int)(((float)total)/fileLength*100);
				// Reports only when progress has moved more than 4 points since the last report:
				// after 10, a read giving 14 is skipped and one giving 15 is reported.
				if(progress-lastProgress>4||firstToDownload){
					listener.onProgress(progress);
					progressPercents.put(appName, progress);
					if(firstToDownload){
						listener.onProgress(1);
						firstToDownload=false;
					}
					lastProgress=progress;
				}	
			}
			progressPercents.put(appName, 100);
			File tmpFile = new File(downloadTmpPathUrl);
			// Drops the trailing "tmp" and appends "apk": appName "game" with suffix "_v2" goes
			// from "game_v2.tmp" to "game_v2.apk".
			String finalPathUrl = downloadTmpPathUrl.substring(0, downloadTmpPathUrl.length() - 3) + "apk";
			File tmpTofinalPathFile = new File(finalPathUrl);
			tmpFile.renameTo(tmpTofinalPathFile);
			listener.onFinish(finalPathUrl);
		} catch (Exception e) {
			e.getMessage();
			listener.onError();
			e.printStackTrace();
		} finally {
			try {
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Throws IOException unless path, once canonicalised, lies inside dir; ".." segments and
	 * symlinks are resolved before the comparison.
	 */
	private static void checkInsideDir(String dir, String path) throws IOException {
		String base = new File(dir + File.separator).getCanonicalPath();
		// The trailing separator keeps a sibling such as "/dl2/x" from passing as a prefix match
		// for base "/dl".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String target = new File(path).getCanonicalPath();
		if (!target.startsWith(base)) {
			throw new IOException("Invalid download file name: " + path);
		}
	}
	
}
