/* Stand-in for the Facebook SDK, a client of Facebook's sign-in service, which can't be had here. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/** Starts Facebook's share screen for the link. */
public final class ShareDialog {
    public static final String SHARE_ACTION = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 64207;

    public static void show(Activity activity, ShareLinkContent content) {
        Intent intent = new Intent(SHARE_ACTION);
        intent.putExtra("link", content.getContentUrl().toString());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
