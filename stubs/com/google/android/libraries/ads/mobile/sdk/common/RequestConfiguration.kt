// Stand-ins for the ad SDK's request configuration (its test devices) and preload callback.
package com.google.android.libraries.ads.mobile.sdk.common

import android.content.Context
import unnamed.DeviceIdentifiers

class RequestConfiguration(private val testDeviceIds: List<String>) {
    fun isTestDevice(context: Context) = DeviceIdentifiers.hashedDeviceId(context) in testDeviceIds
}

fun interface PreloadCallback {
    fun onAdsExhausted(placementId: String)
}
