// Stand-ins for the SDK's public listener interfaces that the app and native modules implement.
package com.unity3d.ads

/** The legacy initialization listener. */
fun interface IUnityAdsInitializationListener {
    fun onInitializationFailed(message: String?)
}

fun interface InitializationListener {
    fun onInitializationFailed(errorCode: Int, message: String?)
}

/** A native module that hands init params to the SDK. */
interface UnityAdsInitModuleListener {
    fun moduleName(): String

    fun initParams(context: Any): ByteArray?
}
