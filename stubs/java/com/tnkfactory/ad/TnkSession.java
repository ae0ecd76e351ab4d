/*
 * Stand-in for the Tnk ad-rewards service, which is not rebuilt here. It holds the rewards that
 * the player has earned and not been given; it holds none unless a test's own call adds one.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TnkSession {
    private static final Map<String, Long> rewards = new LinkedHashMap<String, Long>();

    /** For tests only: the player earns point under orderId. */
    public static void addReward(String orderId, long point) {
        rewards.put(orderId, point);
    }

    /** The rewards not yet confirmed, point by order id. */
    public static Map<String, Long> queryRewards(Context context) {
        return new LinkedHashMap<String, Long>(rewards);
    }

    public static void confirmReward(Context context, String orderId) {
        Log.i("Tnk", "reward given: " + orderId);
        rewards.remove(orderId);
    }
}
