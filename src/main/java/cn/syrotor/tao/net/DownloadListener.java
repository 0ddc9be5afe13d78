/*
 * Receives download callbacks: percentages, then either the finished path or an error.
 */
package cn.syrotor.tao.net;

public interface DownloadListener {
	public void onError();
	public void onProgress(int percent);
	public void onFinish(String path);
}
