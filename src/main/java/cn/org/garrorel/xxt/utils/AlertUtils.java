/*
 * Shows a one-button alert; the shorter overloads pass a null listener and then a null title down
 * to the four-argument form, which builds and shows the dialog.
 */
package cn.org.garrorel.xxt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertUtils {

	public static void alert(String msg, Context ctx) {
		alert(msg, ctx, null);
	}

	public static void alert(String msg, Context ctx, DialogInterface.OnClickListener okListener) {
		alert(null, msg, ctx, okListener);
	}

	public static void alert(String title, String msg, Context ctx,
			DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", okListener).show();
	}
}
