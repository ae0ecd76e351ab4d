/* Stand-in for the Facebook SDK, a client of Facebook's sign-in service, which can't be had here. */
package com.facebook;

/** The token of the signed-in user; none until a login succeeds. */
public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
