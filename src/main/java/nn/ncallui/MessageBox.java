package nn.ncallui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ttt.bedalo.store.Main;
import ttt.htong.store.service.NotiManager;

/**
 * Static dialogs: one shared wait dialog, a message box and a message that ends the app.
 */
public class MessageBox {
	private static ProgressDialog sWait = null;

	/** Shows the wait dialog, replacing one already showing. UI thread only. */
	public static void waitMsg(Context ctx, String msg) {
		dismissWait();
		sWait = ProgressDialog.show(ctx, null, msg, true, false);
	}

	/** Closes the wait dialog if one shows; callable from any thread. */
	public static void stopWait() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismissWait();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dismissWait();
				}
			});
		}
	}

	private static void dismissWait() {
		if (sWait != null) {
			try {
				sWait.dismiss();
			} catch (Exception e) {
				Log.e("MessageBox", "stopWait", e);
			}
			sWait = null;
		}
	}

	/** ok is called on OK; null just closes. */
	public static void show(Context ctx, String title, String msg, String okText, DialogInterface.OnClickListener ok) {
		AlertDialog.Builder bld = new AlertDialog.Builder(ctx);
		if (title != null) bld.setTitle(title);
		bld.setMessage(msg);
		bld.setPositiveButton(okText, ok);
		bld.show();
	}

	/** After OK the app ends as Main's exit menu does: service stopped, notifications cleared. */
	public static void exitMsg(final Context ctx, String title, String msg, String okText) {
		AlertDialog.Builder bld = new AlertDialog.Builder(ctx);
		bld.setCancelable(false);
		if (title != null) bld.setTitle(title);
		bld.setMessage(msg);
		bld.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dlg, int which) {
				if (ctx instanceof Main) ((Main)ctx).stopSvcNCheck();
				new NotiManager(ctx, "").cancelAll();
				System.exit(0);
			}
		});
		bld.show();
	}
}
