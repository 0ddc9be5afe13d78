/*
 * Runs submitted tasks on one shared two-thread pool; further tasks wait in its unbounded queue.
 */
package cn.syrotor.tao.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 固定两个线程的线程池。
 *
 */
public final class TaskExecutor {

	private static ExecutorService pool = Executors.newFixedThreadPool(2);

	/**
	 * 执行任务
	 * @param task
	 */
	public static void execute(Runnable task) {
		pool.execute(task);
	}
}
