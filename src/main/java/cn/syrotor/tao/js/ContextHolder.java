/*
 * Holds a Context given at construction; nothing here reads it back.
 */
package cn.syrotor.tao.js;

import android.content.Context;

public final class ContextHolder {

	private Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}
}
