// Stand-in for the public SDK's ad format enum.
package com.unity3d.ads;

public enum AdFormat { UNSPECIFIED, BANNER, INTERSTITIAL, REWARDED }
