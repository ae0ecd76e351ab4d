package com.dorrotro.smallTW.kakao.common;

public class C {
    /** The app's id with its sign-in service, which getKakaoPartyId hands to the engine. */
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
}
