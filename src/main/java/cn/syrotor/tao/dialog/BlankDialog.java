/*
 * A Dialog subclass whose only constructor passes a null context to Dialog.
 */
package cn.syrotor.tao.dialog;

import android.app.Dialog;

public final class BlankDialog extends Dialog {

	protected BlankDialog() {
		super(null);
	}
}
