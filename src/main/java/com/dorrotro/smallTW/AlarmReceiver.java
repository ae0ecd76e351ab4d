/*
 * Turns a broadcast carrying a "message" extra into a status-bar notification that opens the app's
 * launch activity when tapped. On API levels above KitKat it first scans the running processes and
 * drops the broadcast if the app's own process is in the foreground. The message is split at "="
 * into a short line and a longer body for the expanded view. Each notification takes its id from
 * Small.NOTIFY_ID_LAST, a counter that GCMIntentService also advances.
 */
package com.dorrotro.smallTW;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.List;

/**
 * 알람.
 */
public class AlarmReceiver extends BroadcastReceiver
{
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The foreground check runs only from API 20 up; on KitKat and older releases a
        // notification is always posted.
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT )
        {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE) ;
            List<RunningAppProcessInfo> procInfos = am.getRunningAppProcesses() ;
            for( int i=0 ; i<procInfos.size() ; i++ )
            {
                if( procInfos.get(i).processName.equals("com.dorrotro.smallTW") == true
                    && procInfos.get(i).importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND )
                {
                    // 포그라운드 상태에서는 알림 띄우지 말자.
                    return ;
                }
            }
        }
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String strGcmMsg = intent.getStringExtra("message");
        
        Intent m_intent = context.getPackageManager().getLaunchIntentForPackage("com.dorrotro.smallTW");
        // Expects text such as "Sale=Half price today", which splits into ["Sale", "Half price
        // today"]; without an "=" followed by text there is no element at index 1.
        String[] Notice_string= strGcmMsg.split("\\=");
        // Request code 0 with no flags means an existing matching PendingIntent is reused as it
        // is.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, m_intent, 0);
        
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.drawable.icon_new);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_new));
        mBuilder.setTicker(Notice_string[0]);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setNumber(0);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        mBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
        mBuilder.setContentText(Notice_string[0]);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND|NotificationCompat.DEFAULT_VIBRATE);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);
        
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(mBuilder);
        bigTextStyle.setSummaryText( Notice_string[0] );
        bigTextStyle.setBigContentTitle(context.getResources().getString(R.string.app_name));
        bigTextStyle.bigText(Notice_string[1]);
        mBuilder.setStyle(bigTextStyle);
        
        notificationManager.notify(Small.NOTIFY_ID_LAST, mBuilder.build());
        // Advancing the counter after each notify gives the next one a fresh id, so earlier
        // notifications stay in the tray instead of being replaced.
        ++Small.NOTIFY_ID_LAST;
    }
}
