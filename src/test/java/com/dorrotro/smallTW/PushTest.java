/*
 * Robolectric tests of push and reminders with the game put in the background. Reminder alarms are
 * scheduled through JNIHspMgr. GCM broadcasts are routed by push() to GCMIntentService and run
 * there, and the resulting notifications, stored registration id and screen-off dialog are then
 * checked.
 */
package com.dorrotro.smallTW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.PowerManager;

import java.util.Arrays;
import java.util.List;

import engine.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowKeyguardManager.ShadowKeyguardLock;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Small activity;
    private Context app;

    @Before
    public void start() throws Exception {
        activity = (Small) StartApp.launch();
        app = activity.getApplication();
        // The game has gone to the background: the launcher is on top, as on a device.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.dorrotro.smallTW", 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.android.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What the push service sends reaches GCMIntentService through the receiver, as on a device. */
    private void push(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity.getApplication()).peekNextStartedService();
        if (started.getComponent() == null) { // the start's registration request
            shadowOf(activity.getApplication()).getNextStartedService();
        }
        // The next started service must be GCMIntentService, which the test then creates and runs
        // by hand.
        started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // startCommand runs the service's handling of the intent directly, and the idle that
        // follows lets its posted work finish.
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void message(String text) {
        push(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage("com.dorrotro.smallTW").putExtra("message", text));
    }

    @Test
    public void remindersSetAndCancelByTheirOwnTimeRules() {
        long now = System.currentTimeMillis();
        // Each reminder has its own threshold. 3600, 61 and 1 all schedule a wake-up alarm at
        // least a second ahead, while 0, 60 and -1 cancel them, leaving no alarms.
        JNIHspMgr.pushtosoldout(3600);
        JNIHspMgr.pushtomtrl(61);
        JNIHspMgr.pushtorider(1);
        assertEquals(3, alarms().size());
        for (ScheduledAlarm alarm : alarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertTrue(alarm.getTriggerAtMs() >= now + 1000);
        }
        JNIHspMgr.pushtosoldout(0);
        JNIHspMgr.pushtomtrl(60);
        JNIHspMgr.pushtorider(-1);
        assertEquals(0, alarms().size());
    }

    @Test
    public void alarmPostsItsReminderUnlessTheGameIsInFront() throws Exception {
        JNIHspMgr.pushtorider(60);
        ScheduledAlarm alarm = alarms().get(0);
        // The id is read before the alarm fires, because posting the notification advances
        // NOTIFY_ID_LAST by one.
        int id = Small.NOTIFY_ID_LAST;
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications()).getNotification(id);
        assertEquals("Small", posted.extras.getString(Notification.EXTRA_TITLE));
        // The reminder text holds its ticker text and its expanded text, separated by '='.
        String[] message = "\u5b85\u914d\u5df2\u5b8c\u6210\uff0c\u6536\u5e33\u6642\u9593\u5230\u56c9~\u2665=\u5b85\u914d\u8eca\u56de\u4f86\u56c9~!\n\u8d95\u5feb\u4e0a\u4f86\u6536\u6b3e\u5537!".split("=");
        assertEquals(message[0], posted.tickerText.toString());
        assertEquals(message[1], posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(id + 1, Small.NOTIFY_ID_LAST);

        // With the game in front, the same alarm fires again but posts nothing, so only one
        // notification exists.
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo("com.dorrotro.smallTW", 1, null);
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(front));
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void registrationIsStoredForTheEngine() {
        // The registration id from the broadcast is stored for the engine, and an unregistration
        // resets it to an empty string.
        push(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage("com.dorrotro.smallTW").putExtra("registration_id", "reg-42"));
        assertEquals("reg-42", JNIHspMgr.getGCMRegistrationId());
        push(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage("com.dorrotro.smallTW").putExtra("unregistered", "com.dorrotro.smallTW"));
        assertEquals("", JNIHspMgr.getGCMRegistrationId());
    }

    @Test
    public void messagePostsANewNotificationEachTime() {
        // Two messages take consecutive ids, so the second one does not replace the first.
        int id = Small.NOTIFY_ID_LAST;
        message("Double rewards today");
        message("Shop restocked");
        assertEquals("Double rewards today", shadowOf(notifications()).getNotification(id).tickerText.toString());
        assertEquals("Shop restocked", shadowOf(notifications()).getNotification(id + 1).tickerText.toString());
        // With the screen on, a message only posts a notification and opens no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withTheScreenOffTheMessageDialogOpensTheGameOrGoesBack() {
        // With the screen off, a message opens the push dialog activity instead. Its positive
        // button starts Small and finishes the dialog.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        message("Come back");
        Intent dialogIntent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(GCMPushDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());

        GCMPushDialogActivity dialog = Robolectric.buildActivity(GCMPushDialogActivity.class, dialogIntent).setup().get();
        assertEquals("Come back", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Small.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        ActivityController<GCMPushDialogActivity> laterDialog = Robolectric.buildActivity(GCMPushDialogActivity.class, dialogIntent).setup();
        GCMPushDialogActivity later = laterDialog.get();
        // While a dialog is shown the keyguard is disabled. The negative button finishes the
        // dialog without starting anything, and destroying it enables the keyguard again.
        ShadowKeyguardLock lockScreen = Shadow.extract(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test"));
        assertFalse(lockScreen.isEnabled());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(later).getNextStartedActivity());
        assertTrue(later.isFinishing());
        assertNotEquals(dialog, later);
        laterDialog.pause().stop().destroy();
        assertTrue(lockScreen.isEnabled());
    }
}
