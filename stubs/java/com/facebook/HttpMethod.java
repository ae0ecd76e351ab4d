/* Stand-in for the Facebook SDK, a client of Facebook's sign-in service, which can't be had here. */
package com.facebook;

public enum HttpMethod {
    GET, DELETE
}
