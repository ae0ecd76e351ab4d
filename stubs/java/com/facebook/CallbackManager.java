/* Stand-in for the Facebook SDK, a client of Facebook's sign-in service, which can't be had here. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the result of Facebook's screen to the callback registered for its request code. The
 * result is an error when it carries "error", a success when it is RESULT_OK and carries the
 * success extra, and a cancel otherwise.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    interface Success<RESULT> {
        RESULT from(String value);
    }

    final class Impl implements CallbackManager {
        private final Map<Integer, Delivery<?>> deliveries = new HashMap<Integer, Delivery<?>>();

        public <RESULT> void registerCallback(int requestCode, String successExtra, FacebookCallback<RESULT> callback, Success<RESULT> success) {
            deliveries.put(requestCode, new Delivery<RESULT>(successExtra, callback, success));
        }

        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Delivery<?> delivery = deliveries.get(requestCode);
            if (delivery == null) {
                return false;
            }
            delivery.deliver(resultCode, data);
            return true;
        }
    }

    final class Delivery<RESULT> {
        private final String successExtra;
        private final FacebookCallback<RESULT> callback;
        private final Success<RESULT> success;

        Delivery(String successExtra, FacebookCallback<RESULT> callback, Success<RESULT> success) {
            this.successExtra = successExtra;
            this.callback = callback;
            this.success = success;
        }

        void deliver(int resultCode, Intent data) {
            String error = data == null ? null : data.getStringExtra("error");
            String value = data == null ? null : data.getStringExtra(successExtra);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK && value != null) {
                callback.onSuccess(success.from(value));
            } else {
                callback.onCancel();
            }
        }
    }
}
