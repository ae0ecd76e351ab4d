/* Stand-in for the Facebook SDK, a client of Facebook's sign-in service, which can't be had here. */
package com.facebook.login;

/** What a successful login gives; the token is already current. */
public final class LoginResult {
    LoginResult() {
    }
}
