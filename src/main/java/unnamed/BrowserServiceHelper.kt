package unnamed

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection

/** Finds and binds a browser's custom tabs service. */
object BrowserServiceHelper {
    private const val ACTION = "android.support.customtabs.action.CustomTabsService"

    /** The package of the first service that handles [ACTION], or null when none does. */
    @JvmStatic
    fun findPackageName(context: Context): String? =
        context.packageManager.queryIntentServices(Intent(ACTION), 0).firstOrNull()?.serviceInfo?.packageName

    @JvmStatic
    fun bindService(context: Context, packageName: String, connection: ServiceConnection): Boolean =
        context.bindService(Intent(ACTION).setPackage(packageName), connection, Context.BIND_AUTO_CREATE)
}
