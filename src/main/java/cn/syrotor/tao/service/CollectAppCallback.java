/*
 * Ignores the outcome and stops the PackageAdded service for its own start id, so a newer start of
 * that service keeps it running.
 */
package cn.syrotor.tao.service;

import cn.syrotor.tao.net.TaskCallback;

/** 已装应用上报完成后停止PackageAdded服务 */
final class CollectAppCallback implements TaskCallback {
	private final PackageAdded service;
	private final int startId;

	CollectAppCallback(PackageAdded service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	@Override
	public void onResult(boolean success, Object result) {
		service.stopSelf(startId);
	}
}
