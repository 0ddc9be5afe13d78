/*
 * Receives a NetTask result; parseSuccess tells whether object is the parsed response.
 */
package cn.syrotor.tao.net;

public interface TaskCallback {
	public void onResult(boolean parseSuccess, Object object);
}
