/*
 * Bridges a native game engine and the Android activity in both directions. The native methods
 * declared here let Java push results into native code, such as nicknames, purchase results and
 * photo paths. The static methods give native code device data, UI actions, local notification
 * alarms and analytics calls. Every static method reaches the activity through one lazily created
 * singleton, so sharedJNIHspMgr must have run before any of them is called. Most UI requests are
 * posted with runOnUiThread and return true at once, so the boolean means only that the request
 * was handed off, not that it succeeded.
 */
package com.dorrotro.smallTW;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dataeye.DCEvent;
import com.dataeye.DCVirtualCurrency;
import com.google.android.gcm.GCMRegistrar;
import com.igaworks.adbrix.IgawAdbrix;
import com.dorrotro.smallTW.kakao.common.C;

import java.io.File;
import java.util.Calendar;
import java.util.UUID;

public class JNIHspMgr {
	
    /**
     * Event names indexed by the integer id given to DataEyeCustomEvent; 0 and 1 are the only
     * valid ids, and any other value throws ArrayIndexOutOfBoundsException there.
     */
    static private final String DCEventIdList[] = {
    	"EVENT_NONE",
    	"EVENT_FBINVITE"
  	};
    
	/**
	 * Implemented in native code and called from Java to deliver results; each throws
	 * UnsatisfiedLinkError if no native implementation is linked when it is first called.
	 */
	public native void JNI_init();    
	public native boolean JNI_retTnkReward(long point, String orderid);
	public native void JNI_replaceUnzipApkScene(String toPath, boolean currentExist);
	public native void JNI_xApkStateBranchProc(int type);
	public native void JNI_movieEnd();
    public native void JNI_replaceMenuScene();
	public native void JNI_retNickName(String nickname);
    public native void JNI_retMyDiaryMent(String myDiary);
    public native void JNI_retCouponNum(String couponNum);
    public native void JNI_retSendRecommender(String recommender);
    public native void JNI_showNickName(String nickname);
	public native void JNI_setNicknameWithCheck(String nickName);
    public native void JNI_searchNickName(String nickname);
    public native void JNI_retGuestBookMessage(String message);
    public native void JNI_showGuestBookMsg(String message);
	public native void JNI_retSavePhoto(String PhotoPath);
    public native void JNI_saveminigameData();
    public native int JNI_getTextFieldLength();
    public native void JNI_xApkSceneUiRefresh(int type);
    public native void JNI_refreshUI();
    public native void JNI_purchaseResult(int resultCode, String itemId, String orderId, String productId, String payload, String token);
    public native void JNI_purchaseResultTstore(int resultCode, String itemId, String orderId, String productId, String payload, String token);
    
	/**
	 * Taken from Small.getActivity() once, at construction, and never reassigned, so the activity
	 * must already exist when the singleton is first created.
	 */
	private Small _activity;
    /**
     * Guards JNIinit so that the native initializer runs only on the first successful call.
     */
    private boolean _init;
    
    private SingleMediaScanner _singleMediaScanner;

    private static JNIHspMgr _mySingleton;
    private static String _JNIHspMgr_TAG = "SmallTW_ JNIHspMgr";
    private long _kakaoInviter;
    
    private JNIHspMgr()
    {
        _activity = null;
        _init = false;
        _singleMediaScanner = null;
        _kakaoInviter =0;
        _activity = Small.getActivity();
    }
    
    /**
     * Creates the instance on first use and returns that same instance afterwards, so the first
     * caller fixes which activity every static helper uses.
     */
    public static JNIHspMgr sharedJNIHspMgr()
    {
        if(_mySingleton == null)
        {
            _mySingleton = new JNIHspMgr();
        }
        return _mySingleton;
    }
    public void JNIinit()
    {
        if(_init == false)
        {
            // The flag is set only after the native call returns, so if JNI_init throws, the next
            // JNIinit call tries again.
            JNI_init();
            _init = true;
        }
    }
    
    public static String getModel()
    {
    	return android.os.Build.MODEL;
    }
    
    public static String getDeviceID()
    {
        // Builds a repeatable id without storing anything: the ANDROID_ID hash fills the UUID's
        // high 64 bits, and the device id hash shifted left 32 bits, OR-ed with the SIM serial
        // hash, fills the low 64 bits.
        final TelephonyManager tm = (TelephonyManager) _mySingleton._activity.getSystemService(Context.TELEPHONY_SERVICE);
        
        final String tmDevice, tmSerial, androidId;
        // Prefixing with "" turns a null value into the text "null", so a missing id still hashes
        // to a fixed number instead of throwing.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(_mySingleton._activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }
    
    
    public static boolean TnkBuyCompleted(String productID) {
    	return true;
    }
    
    public static void CheckInventory()
    {
        
    }
    
    public static String getGCMRegistrationId()
    {
    	return GCMRegistrar.getRegistrationId(_mySingleton._activity);
    }
    
    public static String getAndroidVersion() {
    	return android.os.Build.VERSION.RELEASE;
    }
        
    public static String getKakaoPartyId() {
    	return C.CLIENT_ID;
    }
    
    public static String getClientVersion() {
    	String version = null;
        try {
             // If the package lookup fails, the exception is swallowed and null is returned; the
             // log line then prints null.
             PackageInfo i = _mySingleton._activity.getPackageManager().getPackageInfo(_mySingleton._activity.getPackageName(), 0);
             version = i.versionName;
        } catch(PackageManager.NameNotFoundException e) {
        }
        Log.d(_JNIHspMgr_TAG, "version-----["+ version);
        return version;
    }
    
    public static String getIMEI() {
    	TelephonyManager tm = (TelephonyManager) _mySingleton._activity.getSystemService(Context.TELEPHONY_SERVICE);
    	String retIMEI;
    	
    	retIMEI = tm.getDeviceId();
    	
    	// getDeviceId can return null, for example on devices without telephony; ANDROID_ID is
    	// then returned instead, so callers may receive either kind of id.
    	if(retIMEI == null) {
    		retIMEI = Settings.Secure.getString(_mySingleton._activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    		Log.d("IMEI_Checker","Secure.getString result: " + retIMEI);
    	}
    
    	return retIMEI;
    }
        
    public static boolean refreshMediaStorage()
    {
        // Broadcasts a media-mounted intent for the whole external storage root so that it is
        // rescanned; the true result does not depend on what the receiver does.
        _mySingleton._activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        return true;
    }

 
    
    public static boolean showAgreeMent() {
    	// UI work is posted to the UI thread, and the method returns true without waiting for the
    	// agreement view to change.
    	_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_mySingleton._activity.showAgreeMent();
            }
        });
        return true;
    }
    
    public static boolean HideAgreeMent() {
    	_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_mySingleton._activity.HideAgreeMent();
            }
        });
        return true;
    }
    
    public static boolean openUrl(String Url) {
            	// Runs on the caller's thread, unlike the posted helpers around it; startActivity
            	// throws ActivityNotFoundException if no app can view the URL, and true is
            	// returned only when it does not throw.
            	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
            	_mySingleton._activity.startActivity(i);
        return true;    	
    }
    
    public static boolean showPopupMovieJNI(final String filename) {
    	_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_mySingleton._activity.showPopupMovie(filename);
            }
        });
        return true;
    }
    
    public static boolean stopPopupMovieJNI() {
    	_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_mySingleton._activity.stopPopupMovie();
            }
        });
        return true;
    }
    
    public static int GetTextFieldLength() {
		// Calls the activity directly on the caller's thread so that the length can be returned
		// synchronously.
		return _mySingleton._activity.GetTextFieldLength();
	}
    
    //카카오 닉네임설정 코드    
    public static boolean kakaoSetNickName() {
    	_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_mySingleton._activity.kakaoSetNickName();
            }
        });
        return true;
	}
    public static boolean SendSearchNickname() {
    	_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_mySingleton._activity.SendSearchNickname();
            }
        });
        return true;
    	
	}
		
	public static boolean SetNicknameWithCheck() {
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.SetNicknameWithCheck();
			}
		});
		return true;
	}
		
	public static boolean OpenKeyBoardNickName() {
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				// The integer picks which text box the activity opens: 1 for this nickname call, 2
				// for friend search, 3 for diary, 4 for coupon, 5 for recommender and 6 for guest
				// book. Only 3 passes preset text.
				_mySingleton._activity.OpenKeyBoardTextBox(1, null);
			}
		});
		return true;
	}
		
	public static boolean OpenKeyBoardFindFriend() {		
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.OpenKeyBoardTextBox(2, null);
			}
		});
		return true;	
	}
	
	public static boolean OpenKeyBoardMyDiary(final String myDiary) {		
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.OpenKeyBoardTextBox(3, myDiary);
			}
		});
		return true;	
}
	
	public static boolean ReleaseLog(final String str) {
		return true;
	}
		
	public static boolean OpenKeyBoardCoupon(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.OpenKeyBoardTextBox(4, null);
			}
		});
		return true;	
	}
		
	public static boolean SendCouponNumJNI(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.SendCouponNum();
			}
		});
	return true;
	}
		
	public static boolean OpenKeyBoardRecommender(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.OpenKeyBoardTextBox(5, null);
			}
		});
		return true;	
	}
	
	public static boolean SendRecommenderJNI(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.SendRecommender();
			}
		});
	return true;
	}
	
	public static boolean OpenKeyBoardGuestBook() {
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.OpenKeyBoardTextBox(6, null);
			}
		});
		return true;	
	}
		
	public static boolean SendGuestBookMessage(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.SendGuestBook();
			}
		});
	 return true;	
	}
		
	public static boolean CloseKeyBoard(){
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.CloseKeyBoard();
			}
		});
	return true;
	}
		
	public static boolean buyCashItemInGoogleStore(String itemId, String payloadKey) {
		Log.d("cocos2d-x debug", "buyCashItemInGoogleStore:" + itemId +"::"+ payloadKey);
		// Not posted to the UI thread; purchaseItem runs on whichever thread calls in, with "item"
		// as a fixed first argument.
		_mySingleton._activity.purchaseItem("item", itemId, payloadKey);
		return true;
	}
		
	//앨범사진 불러오기
	public static boolean OpenPhotoAlbumJNI()
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
			public void run() {
				_mySingleton._activity.OpenPhotoAlbum();
			}
		});
		return true;	
	}
	
	public static void pushtosoldout(final int time) {
    	_mySingleton._activity.runOnUiThread(new Runnable() {
            public void run() {
        	   // The three notification helpers use different request codes (7531, 9678, 9870),
        	   // which keeps their PendingIntents distinct. FLAG_UPDATE_CURRENT swaps in the
        	   // latest message extra. Setting an alarm for an existing PendingIntent replaces the
        	   // earlier one, so each helper keeps at most one alarm pending.
        	   Context c = _mySingleton._activity.getBaseContext();
               AlarmManager hAlarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
               
               Intent hIntent = new Intent(c, AlarmReceiver.class);
               String message = "\u5546\u54c1\u90fd\u8ce3\u5b8c\u4e86\u5462~ \u8acb\u7d50\u7b97\u4e00\u4e0b\u5427~\u2665=\u7e3d\u7d93\u7406\uff0c\u5546\u54c1\u90fd\u88ab\u8cb7\u5149\u4e86~\n\u8d95\u5feb\u56de\u4f86\u4e0a\u67b6\u5546\u54c1\u5427!";
               hIntent.putExtra("message", message);

               PendingIntent hPendingIntent = PendingIntent.getBroadcast(c, 7531,
            		   hIntent, PendingIntent.FLAG_UPDATE_CURRENT);
               
               // A delay of zero or less cancels both the alarm and the PendingIntent; for
               // example, time 0 clears a notification scheduled earlier.
               if (time <= 0) {
            	   hAlarmManager.cancel(hPendingIntent);
                   hPendingIntent.cancel();
            	   
               } else {
	               Calendar calendar = Calendar.getInstance();
	               // The delay counts seconds from now: time 90 fires 90 seconds after this runs.
	               // RTC_WAKEUP uses wall-clock time and wakes the device to deliver the alarm.
	               calendar.add(Calendar.SECOND, time);
	               
	               hAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), hPendingIntent);
               } 
            }
        });
    }
	
	public static void pushtomtrl(final int time) {
    	_mySingleton._activity.runOnUiThread(new Runnable() {
            public void run() {
        	   Context c = _mySingleton._activity.getBaseContext();
               AlarmManager hAlarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
               
               Intent hIntent = new Intent(c, AlarmReceiver.class);
               String message = "\u8a02\u8cfc\u7684\u7269\u8cc7\u5df2\u62b5\u9054\uff0c\u8d95\u5feb\u9818\u53d6\u5427~=\u60a8\u8a02\u8cfc\u7684\u7269\u8cc7\u5df2\u7d93\u5230\u56c9!\n\u5728\u88ab\u9000\u8ca8\u4e4b\u524d\u8d95\u5feb\u9818\u53d6\u5427~\u2665";
               hIntent.putExtra("message", message);

               PendingIntent hPendingIntent = PendingIntent.getBroadcast(c, 9678,
            		   hIntent, PendingIntent.FLAG_UPDATE_CURRENT);
               
               // Here the cancel threshold is 60 seconds rather than 0: time 60 cancels, while
               // time 61 schedules an alarm 61 seconds ahead.
               if (time <= 60) {
            	   hAlarmManager.cancel(hPendingIntent);
                   hPendingIntent.cancel();
               } else {
	               Calendar calendar = Calendar.getInstance();
	               calendar.add(Calendar.SECOND, time);
	               
	               hAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), hPendingIntent);
               }  
               
            }
        });
    }
	
	public static void pushtorider(final int time) {
    	_mySingleton._activity.runOnUiThread(new Runnable() {
            public void run() {
        	   Context c = _mySingleton._activity.getBaseContext();
               AlarmManager hAlarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
               
               Intent hIntent = new Intent(c, AlarmReceiver.class);
               String message = "\u5b85\u914d\u5df2\u5b8c\u6210\uff0c\u6536\u5e33\u6642\u9593\u5230\u56c9~\u2665=\u5b85\u914d\u8eca\u56de\u4f86\u56c9~!\n\u8d95\u5feb\u4e0a\u4f86\u6536\u6b3e\u5537!";
               hIntent.putExtra("message", message);

               PendingIntent hPendingIntent = PendingIntent.getBroadcast(c, 9870,
            		   hIntent, PendingIntent.FLAG_UPDATE_CURRENT);
               
               // Same rule as pushtosoldout: a delay of 0 or less cancels, and a positive delay
               // schedules.
               if (time <= 0) {
            	   hAlarmManager.cancel(hPendingIntent);
                   hPendingIntent.cancel();
               } else {
	               Calendar calendar = Calendar.getInstance();
	               calendar.add(Calendar.SECOND, time);
	               
	               hAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), hPendingIntent);
               }
            }
        });
    }


	@SuppressWarnings("deprecation")
	public static long getFree_InternalMemory() {

		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// Both factors are long, so the product cannot overflow int. For example, 262144 blocks of
		// 4096 bytes give 1073741824 bytes, and dividing by 1024 twice yields 1024 MB; integer
		// division drops any partial megabyte.
		long availableBlockSize = availableBlocks * blockSize;

		return (availableBlockSize / 1024 / 1024);// Byte >> MB
	}
	
    static public boolean tnkRewardReplayJNI() {
    	// Called directly on the caller's thread, not posted to the UI thread like most helpers
    	// here.
    	_mySingleton._activity.tnkRewardReplay();
		return true;
	}
    static public boolean linkTnk() {
    	
		return true;
	}
    static public boolean linkAdPOPcornLauncher(String user_id) {
		
		return true;
	}
    
    public static void AdbCheckStep(int step) {
    	Log.d(_JNIHspMgr_TAG, "AdbCheckStep---["+ step);
    	// Steps 2 to 7 each report a different first-time milestone; any other step, such as 1 or
    	// 8, is only logged.
    	switch (step) {
		case 2: IgawAdbrix.firstTimeExperience("CharacterCreationSave");           	    			
				break;
		case 3: IgawAdbrix.firstTimeExperience("IntroMoveComplete");           	    			
				break;
		case 4: IgawAdbrix.firstTimeExperience("TutorialStepOneComplete");          	    			
				break;
		case 5: IgawAdbrix.firstTimeExperience("TutorialStepTwoComplete");          	    			
				break;
		case 6: IgawAdbrix.firstTimeExperience("TutorialStepThreeComplete");          	    			
				break;
		case 7: IgawAdbrix.firstTimeExperience("TutorialStepFourComplete");          	    			
				break;
		default: break;
		}
    	
    }

	public static boolean closeApplication() {
		// Posted to the UI thread, so true is returned before the activity has closed.
		_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	_mySingleton._activity.closeApplication();
            }
        });
        
        return true;		
	}
	
	public static boolean xApkDownActivityStart() {
		_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        
        return true;	
	}
	
	public static boolean xApkDownControl(final int type) {
		_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        return true;	
		
	}
		
	public static void sendFBShare(final String value) {
		_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// Passes value unchanged to the activity on the UI thread; nothing is returned to
            	// the caller.
            	_mySingleton._activity.sendFBShare(value);
            }
        });
	
	}
	
	/* DataEye Begin */
	public static void DataEyeChangeValue(final int type, final int nowValue,final int gainValue,final boolean isInitial)
	{
		_mySingleton._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// Forwards all four arguments unchanged to Small's static handler, on the UI
            	// thread.
            	Small.DataEyeChangeValue(type, nowValue, gainValue, isInitial);
            }
        });		
		    	
	}
	
	public static void DataEyePurchaseLog(final String orderid,final String itemid,final float value)
	{
		_mySingleton._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	// Reports a successful payment with the currency fixed to "TWD" and the payment
            	// channel string fixed to "Google Play Store".
            	DCVirtualCurrency.paymentSuccess(orderid, itemid, value, "TWD", "Google Play Store");
            }
        });		    	
	}
	
	public static void setSocialIDForJava(final String socialID) {
		_mySingleton._activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hands the social id to the activity on the UI thread; the method returns before
				// that processing runs.
				_mySingleton._activity.processAfterSetSocialID(socialID);
			}
		});		
	}
	
	public static void DataEyeCustomEvent(final int eventId, final int type)
	{
		// Runs on the caller's thread; for example, eventId 1 logs "EVENT_FBINVITE", with type
		// passed as the count.
		DCEvent.onEventCount(DCEventIdList[eventId], type);
	}
	/* DataEye End */
}
