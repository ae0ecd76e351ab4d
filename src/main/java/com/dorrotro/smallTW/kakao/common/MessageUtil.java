/*
 * Static helpers that show a message: toast briefly, or alert in a dialog whose single OK button
 * only closes it. The two-argument alert shows no title.
 */
package com.dorrotro.smallTW.kakao.common;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class MessageUtil {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void alert(Context context, String message) {
        alert(context, null, message);
    }

    public static void alert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }
}
