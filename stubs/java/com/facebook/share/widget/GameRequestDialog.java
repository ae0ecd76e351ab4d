/* Stand-in for the Facebook SDK, a client of Facebook's sign-in service, which can't be had here. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

/** Starts Facebook's game request screen for a result; a sent request comes back with "request". */
public final class GameRequestDialog {
    public static final String GAME_REQUEST_ACTION = "com.facebook.GAME_REQUEST";
    public static final int REQUEST_CODE = 64210;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, "request", callback, new CallbackManager.Success<Result>() {
            public Result from(String requestId) {
                return new Result();
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(GAME_REQUEST_ACTION);
        intent.putExtra("message", content.getMessage());
        intent.putExtra("to", content.getTo());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static final class Result {
        Result() {
        }
    }
}
