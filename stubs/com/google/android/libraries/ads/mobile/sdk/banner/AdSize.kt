// Stand-in for the ad SDK's banner size: width and height in dp.
package com.google.android.libraries.ads.mobile.sdk.banner

class AdSize(val width: Int, val height: Int)
