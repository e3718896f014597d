// Stand-in for Firebase messaging's registration service: keeps the token in the app's files.
package com.google.firebase.messaging.cpp

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import java.io.File

class RegistrationIntentService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @JvmStatic
        fun writeTokenToInternalStorage(context: Context, token: String) {
            File(context.filesDir, "token").writeText(token)
        }
    }
}
