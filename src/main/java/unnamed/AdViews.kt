package unnamed

import android.util.Log
import android.webkit.WebView

/** What shows an ad. */
interface AdContainer

class WebViewContainer(@JvmField val webView: WebView) : AdContainer

/** Where an ad's container is kept. */
class ScopeRegistry(val container: AdContainer?)

enum class DiagnosticAdKind { DIAGNOSTIC_AD_TYPE_BANNER }

/** The ad whose view a capture is for. */
class AdObserver(@JvmField val scopeRegistry: ScopeRegistry?, @JvmField val adType: DiagnosticAdKind?)

object Check {
    private const val TAG = "Ads"

    @JvmStatic
    fun logWarning(message: String) {
        Log.w(TAG, message)
    }

    @JvmStatic
    fun logError(message: String) {
        Log.e(TAG, message)
    }
}
