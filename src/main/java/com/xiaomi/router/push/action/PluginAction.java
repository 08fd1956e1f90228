/*
 * Turns a push message of this action type into either a system notification or a direct jump into
 * the app. buildNotification posts a notification whose tap opens SplashActivity. process opens
 * RouterMainActivity right away when the app state is initialized, and otherwise calls
 * enterForeground. Both paths attach the same source, class and action extras, so either entry
 * point carries the same target screen. The constructor clears mForceProcessAfterLogin, so
 * forceProcessAfterLogin reports false for this action.
 */
package com.xiaomi.router.push.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import androidx.core.app.NotificationCompat;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterMainActivity;
import com.xiaomi.router.SplashActivity;
import com.xiaomi.router.application.XMRouterApplication;

import org.json.JSONObject;

public class PluginAction extends PushAction{

	public static final String ACTION_NAME = "301";
	protected Notification.Builder mNotificationBuilder;
	public PluginAction(Context context) {
		super(context);
		// Cleared here because the override below only returns this field.
		mForceProcessAfterLogin = false;
	}
	
	@Override
	public boolean forceProcessAfterLogin(){
		return mForceProcessAfterLogin;
	}
	
	@Override
	public void buildNotification(JSONObject obj) {
			// These extras match the ones process sets, so a tap on the notification carries the
			// same request as an immediate jump.
			Intent pnIntent = new Intent(mContext, SplashActivity.class);
			pnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pnIntent.putExtra("source",
					"pn");
			pnIntent.putExtra("class", "com.xiaomi.router.file.ui.RouterExplorerActivity");
			pnIntent.putExtra("action", "pn_rom_update");
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
					pnIntent, 0);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
			builder.a(mMessage.getTitle()).b(mMessage.getContent())
					.a(R.drawable.ic_launcher).a(true)
					.a(Settings.System.DEFAULT_NOTIFICATION_URI)
					.a(pendingIntent);
					
			NotificationManager mWifiManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			// The notification id is fixed at 0. A new message of this type replaces the previous
			// notification with id 0 instead of stacking.
			mWifiManager.notify(0, builder.b());
		
	}

	@Override
	public void process(final JSONObject obj) {
		// The activity is started directly only once sAppState is initialized. Before that the
		// intent is skipped and enterForeground is called instead.
		if(XMRouterApplication.sAppState.isInitialized){
			Intent mainIt = new Intent(mContext, (RouterMainActivity.class));		
			mainIt.putExtra("source",
					"pn");
			mainIt.putExtra("class", "com.xiaomi.router.file.ui.RouterExplorerActivity");
			mainIt.putExtra("action", "pn_rom_update");
			// This flag is required when starting an activity from a Context that is not an
			// Activity. Without it, Android throws.
			mainIt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mainIt);
		}else{
			enterForeground();
		}
		
	}

}
