package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.provider.Settings
import java.security.MessageDigest

// The measurement parts that SuspendTask kinds 23 and 24 start and read.

object MeasurementSdk {
    @JvmField val state = ActivationState()
}

class ActivationState {
    @JvmField @Volatile var activated = false
}

class DeviceCallback(kind: Int)

/** Keeps whether audio is plugged in over HDMI. */
class AudioPlugReceiver(kind: Int) : BroadcastReceiver() {
    @Volatile var plugged = false

    override fun onReceive(context: Context, intent: Intent) {
        plugged = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1
    }
}

/** Keeps whether the screen is on. */
class ScreenStateReceiver(kind: Int) : BroadcastReceiver() {
    @Volatile var screenOn = true

    override fun onReceive(context: Context, intent: Intent) {
        screenOn = intent.action == Intent.ACTION_SCREEN_ON
    }
}

object DeviceIdentifiers {
    /** The device's id as test device lists hold it: the MD5 of its ANDROID_ID, in upper-case hex. */
    @JvmStatic
    fun hashedDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        return MessageDigest.getInstance("MD5").digest(androidId.toByteArray()).joinToString("") { "%02X".format(it) }
    }
}
