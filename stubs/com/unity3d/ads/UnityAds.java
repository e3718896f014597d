// Stand-in for the public SDK's entry class: only the user identifier that the app sets.
package com.unity3d.ads;

public final class UnityAds {
    private static String userIdentifier;

    public static String getUserIdentifier() { return userIdentifier; }

    public static void setUserIdentifier(String id) { userIdentifier = id; }
}
