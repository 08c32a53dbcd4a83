/*
 * Wraps the system NotificationManager to post and cancel status-bar notifications under the title
 * given at construction; posting again with the same id replaces the earlier notification, and
 * tapping one opens the Main activity.
 */
package ttt.htong.store.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ttt.bedalo.store.Main;
import ttt.htong.store.Global;

public class NotiManager {
	public NotiManager(Context ctx, String title){
		mCtx = ctx;
		mTitle = title;
		mNM = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Context mCtx;
	private NotificationManager mNM;
	private String mTitle = "행복통 관리자";
	
	/**
	 * Ids passed to show and cancel; cancel removes only the notification posted under that id.
	 */
	public static final int NOTI_DEFAULT = 700;
	public static final int NOTI_ORDER = 701;

	public void show(int NotiNo,String txt){
		Notification notification = new Notification(Global.AppIcon, txt,System.currentTimeMillis());
		// Insistent repeats the alert sound until the user responds; auto-cancel removes the
		// notification once tapped.
		notification.flags=Notification.FLAG_INSISTENT | Notification.FLAG_AUTO_CANCEL;
		PendingIntent contentIntent = PendingIntent.getActivity(mCtx, 0,new Intent(mCtx, Main.class), 0);

		notification.setLatestEventInfo(mCtx,mTitle, txt,contentIntent);
		mNM.notify(NotiNo, notification);		
	}

	public void cancelAll(){
		mNM.cancelAll();		
	}

	public void cancel(int Noti){
		mNM.cancel(Noti);
	}

}
