/*
 * Handles push events delivered through the GCM client library: registration, unregistration and
 * errors are only logged, while onMessage decides how a message reaches the user. When another app
 * is on top, or a push dialog is still open, the message is kept in strGcmMsg and GET_GCM runs.
 * GET_GCM, based on the screen and keyguard state and the top task, either opens
 * GCMPushDialogActivity, posts a log line through the handler, or does neither, and then posts a
 * notification carrying the stored message.
 */
package com.dorrotro.smallTW;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	 /**
	  * Written by onMessage just before GET_GCM; setNotification and the handler take no arguments
	  * and read the message from here.
	  */
	 String strGcmMsg;
	 String fashioncityPkgName = "com.dorrotro.smallTW";
	 /**
	  * Created with no Looper argument, so handleMessage runs on the thread that constructed the
	  * service and only logs the current strGcmMsg.
	  */
	 private Handler handler = new Handler() {
 	    @Override
 	    public void handleMessage(Message msg) {
 	        if (strGcmMsg != null) {
 	        	Log.i("Small", "push test message toast :" + strGcmMsg);
 	        }
 	    }
 	 };
	 
    /**
     * Constructor
     * PROJECT_ID : 구글 클라우드플렛폼에서 프로젝트를 만들고 발급받은 Project Number를 지정.
     */
    public GCMIntentService() {
        super(Small.PROJECT_ID);
    }

    /**
     * 푸시 메시지를 받을 ID
     */
    @Override
    protected void onRegistered(Context context, String registrationId) {
    	Log.i("Small", "push test:" + registrationId);
    }

    /**
     * 푸시 메시지를 해제할 ID
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
    	Log.i("Small", "push test ID:" + registrationId);
    }

    /**
     * 푸시 메시지를 받았을 때
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
    	
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task; its top activity's package shows
        // whether the app is what the user sees.
        String topPkgName = manager.getRunningTasks(1).get(0).topActivity.getPackageName();
        
        Log.i("Small","push test on message-----------------------------------------------");
        Log.i("Small", "push test  top pkg" + topPkgName + ",FCpkgName" + fashioncityPkgName);
        // 앱이 띄어져 있을 때
        if ( fashioncityPkgName.equals(topPkgName) && GCMPushDialogActivity.sInstance == null)
        {
            Log.i("Small","push test Fashioncity_APP RUN: TRUE");
        }
        else
        {	
        	// Reached when another app is on top, or when the app is on top but a push dialog is
        	// still showing.
        	Log.i("Small","push test Fashioncity_APP RUN: FALSE");
        	
        	strGcmMsg = intent.getExtras().getString("message");
        	Log.i("Small", "push test message :" + strGcmMsg);
        	
        	GET_GCM(context, intent);
        }
    }

    public void GET_GCM(Context context, Intent intent)
    {
    	
        findLauncherPackageName();
    	
    	ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE);
    	String topPkgName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
    	PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
    	KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);

        
		// 화면이 꺼져 있고 키가드가 걸려 있지 않은 상태에서만 다이얼로그 띄운다.
		
		if (!fashioncityPkgName.equals(topPkgName) )
		{	
	        // Example: screen off and no restricting keyguard gives false || false, so the else
	        // branch may open the dialog; a lit screen alone is enough to take the log path.
	        if ( pm.isScreenOn() == true || km.inKeyguardRestrictedInputMode() == true)
	        {
	        	showToast();
	        	
	        }
	        else
	        {
		
	        	if ( GCMPushDialogActivity.sInstance == null)
	        	{
	        		showDialog(context, intent);
	        		
	        	}
	        }
	        
		}
        // Runs after whichever branch was taken, even when the app is on top, so every message
        // reaching GET_GCM also lands in the tray.
        setNotification();
    }
    
    private void setNotification( ) {
        NotificationManager notificationManager =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        
        Notification notification = new Notification(R.drawable.icon_new, strGcmMsg, System.currentTimeMillis());
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Vibration pattern: wait 0 ms, then vibrate for 200 ms.
        notification.vibrate = new long[]{0L, 200L};
        
        PackageManager pm = getBaseContext().getPackageManager();
        Intent m_intent = pm.getLaunchIntentForPackage(fashioncityPkgName);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, m_intent, 0);
        String notiTitle = getResources().getString(R.string.app_name);
        notification.setLatestEventInfo(this, notiTitle, strGcmMsg, contentIntent);
        
        notification.number = 0;
        // Same shared counter as in AlarmReceiver: notify with the current id, then advance it so
        // the next message gets its own entry.
        notificationManager.notify(Small.NOTIFY_ID_LAST, notification);
        ++Small.NOTIFY_ID_LAST;
     }
    
    private void showToast() {

        // The worker thread only posts an empty message; the logging itself happens in
        // handleMessage on the handler's thread.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        });
        t.start();
    }
    
    private void showDialog(Context context, Intent intent){


		Bundle bundle = intent.getExtras();
		Context c = getBaseContext();
   	
    	Intent intent2 = new Intent(c, GCMPushDialogActivity.class);
		// All push extras, including "message", are forwarded for the dialog activity to read.
		intent2.putExtras(bundle);
		// NEW_TASK is needed because startActivity is called from a service context with no
		// activity task; CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top instead
		// of stacking another.
		intent2.addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP |
				Intent.FLAG_ACTIVITY_NEW_TASK );
		c.startActivity(intent2);
		
    }

    /**
     * 푸시 메시지 수신 에러
     */
    @Override
    protected void onError(Context context, String errorId) {
    	Log.i("Small", "push test error :" + errorId);
    }
    
	/**
	 * @return 안드로이드 폰에 설치된 launcher의 Package 명을 구해온다.
	 */
	private String findLauncherPackageName() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo res = getPackageManager().resolveActivity(intent, 0);
		Log.e("ANDRO_ASYNC", String.format("findLauncherPackageName()%s", res.activityInfo.packageName));
		return res.activityInfo.packageName;
	}
    
    
}
