/*
 * Shows a push message in a non-cancelable alert dialog that can appear over the lock screen and
 * wake the display. onCreate stores the instance in sInstance, which GCMIntentService checks
 * before opening another dialog. It then disables the keyguard and takes a wake lock before
 * building the dialog from the "message" extra. Go opens the app's launch activity and See Later
 * moves the task to the back; both then finish. The wake lock is released at the first of onPause,
 * onStop or onDestroy, and onDestroy restores the keyguard and clears sInstance.
 */
package com.dorrotro.smallTW;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;


public class GCMPushDialogActivity extends Activity {
	
	String message = "";
	private WakeLock wakeLock;
	private KeyguardLock keyguardLock;
	public static GCMPushDialogActivity sInstance = null;
	
	  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        sInstance = this;
        
        //잠금화면 해제~
        KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        keyguardLock = km.newKeyguardLock("MyKeyguardLock");
    	keyguardLock.disableKeyguard();
    	
        // 화면 켜기.
        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and keyboard lit, ACQUIRE_CAUSES_WAKEUP turns the screen
        // on at acquire time, and ON_AFTER_RELEASE keeps it on briefly after release.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
        		PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
        wakeLock.acquire();
        
        // The flag defaults to false, so unless the push payload sets "screen_off" to true the
        // window also asks to turn the screen on.
        if (!getIntent().getBooleanExtra("screen_off", false))
        {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			Log.i("Small","push test Dialog SCREEN ON");
        }
        

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Bundle extra = getIntent().getExtras();
        if ( extra != null )
        {
        	// message stays "" when the activity starts without extras; a bundle without the key
        	// gives null instead.
        	message= extra.getString("message");
        }
        
        try
        {
            // 푸시 메시지를 다이얼로그로 표시
        	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        	alertDialog.setTitle(getString(R.string.app_name));
        	alertDialog.setCancelable(false);
        	alertDialog.setMessage(message);        	
            // BUTTON1 and BUTTON2 are the older constants for the positive and negative dialog
            // buttons.
            alertDialog.setButton(AlertDialog.BUTTON1, "Go", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) 
                {
                	Log.i("Small", "push test Dialog ACTIVITY click GO");
                	
                	 String packageName = "com.dorrotro.smallTW";
                	 PackageManager pm = getBaseContext().getPackageManager();
                	 Intent intent = pm.getLaunchIntentForPackage(packageName);
                	 startActivity(intent);
                	 
                     dialog.cancel();
                     finish();
                }
            });

            alertDialog.setButton(AlertDialog.BUTTON2, "See Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) 
                {
                	Log.i("Small", "push test Dialog ACTIVITY click Later");
                	moveTaskToBack(true);
                    dialog.cancel();
                    finish();
                }
            });
            alertDialog.setIcon(R.drawable.icon_new);
            alertDialog.show();
        } 
        catch (Exception e)
        {
            
        }
    }
    
    protected void onPause(){
    	// Nulling the field after release makes the checks in onStop and onDestroy skip it, so the
    	// lock is released only once.
    	if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
			Log.i("Small","push test Dialog wakeLock release");}
    	
    	super.onPause();
    }
    
    protected void onStop(){
    	if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
			Log.i("Small","push test Dialog wakeLock release");}
    	
    	super.onStop();
    }
    
    protected void onDestroy(){
    	super.onDestroy();
    	
    		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
			Log.i("Small","push test Dialog wakeLock release");}
    	
    	// The lock screen comes back once the dialog is gone.
    	keyguardLock.reenableKeyguard();
    	sInstance = null;
    }
    
}
