/*
 * Gathers the contracts and small holders that NotificationPayload implements or is built from.
 * Most types only carry a kind number or a handed-in value and do no work. The few with logic
 * check the characters of header names and values, map one-based format ints onto zxing's
 * BarcodeFormat, forward protobuf tags to a CodedOutputStream, and keep a window's action menu
 * from being closed re-entrantly. A fragment result is routed through FragmentRegistry: its deque
 * records the who and request code of each launch, and its store maps that who back to a Fragment.
 * Game requests report through GameRequestCallback with either a GameRequestResult or an
 * SdkException.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.Window
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.firebase.FirebaseApp
import com.google.protobuf.CodedOutputStream
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.oned.EAN13Writer
import java.util.EnumMap
import org.json.JSONObject

// The roles that NotificationPayload plays.

interface MenuCallback {
    fun onCloseMenu(menu: Menu, allMenusAreClosing: Boolean)

    fun onOpenSubMenu(menu: Menu): Boolean
}

interface ServiceBindingCallback {
    fun onReportServiceBinding(result: ConnectionResult)
}

interface GraphCallback {
    fun onCompleted(response: GraphReply)
}

interface BarcodeEncoder {
    fun encode(contents: String, format: Int, hints: EnumMap<*, *>): BitMatrix?
}

interface ActivityResultListener {
    fun onActivityResult(result: Any?)
}

interface InstanceProvider {
    fun get(): Any?
}

interface ValueSupplier {
    fun get(): Any?
}

// Kinded parts that the default states are built from.

interface InfoFactory

class MessageInfoSource(val kind: Int) : InfoFactory {
    /**
     * One shared kind-0 instance, created with the class, that callers can reuse as the generated
     * source.
     */
    companion object {
        @JvmField
        val generatedFactory = MessageInfoSource(0)
    }
}

class CompositeInfoFactory : InfoFactory {
    /**
     * Starts as an empty array, so the composite holds no factories until an array is assigned.
     */
    var factories: Array<InfoFactory> = emptyArray()
}

interface ChainLink

class IndexedLink(val kind: Int) : ChainLink

object ChainLinks {
    @JvmField
    val base: ChainLink = IndexedLink(0)
}

class LinkChain(val kind: Int, val links: Array<ChainLink>)

class StateRecord(val first: Int, val second: Int, val third: Int, val firstFlag: Boolean, val secondFlag: Boolean)

class KindedValue(val kind: Int, val value: Any?)

class KindedFactory(val kind: Int)

class KindedSupplier(val kind: Int)

class ContextRef(val context: Context)

class SourceWrapper(val source: Any?) {
    companion object {
        fun wrap(source: Any?) = SourceWrapper(source)
    }
}

object SourceIds {
    /**
     * Does no lookup: the code itself is returned boxed as Any.
     */
    fun fromCode(code: Int): Any = code
}

// Providers' products.

class ComponentLocator(val app: FirebaseApp) {
    companion object {
        fun forApp(app: FirebaseApp) = ComponentLocator(app)
    }
}

class Dependency

/** Gives the dependency it was handed. */
class DependencyProvider(private val dependency: Dependency) {
    fun get(): Any? = dependency
}

class DependentService(val dependency: Dependency)

// Headers.

/** Names are printable ASCII without spaces; values are printable ASCII or tabs. */
object HeaderChecks {
    fun checkName(name: String) {
        // Checked before the loop, because the loop has no characters to reject in an empty name
        // and would let it through.
        require(name.isNotEmpty()) { "name is empty" }
        // 0x21 to 0x7E is printable ASCII without the space, so "X-Id" passes, while "X Id" or "Ä"
        // throws IllegalArgumentException naming the character and the whole name.
        name.forEach { require(it in '\u0021'..'\u007e') { "Unexpected char $it in header name: $name" } }
    }

    fun checkValue(value: String, name: String) {
        // Values also allow the space (0x20) and the tab. An empty value passes because there is
        // nothing to check, and the message names the header rather than echoing the value.
        value.forEach { require(it == '\t' || it in '\u0020'..'\u007e') { "Unexpected char $it in $name value" } }
    }
}

class HeaderList(val namesAndValues: Array<String>)

// JSON flattening.

class FilterSpec(val allowedKeys: ArrayList<String>, val unprefixedKeys: List<String>, val excludedKeys: ArrayList<String>)

// Barcodes: format ints are zxing's BarcodeFormat positions plus one.

object BarcodeFormats {
    /**
     * Formats are one-based, so 1 gives the name of BarcodeFormat.entries[0]. 0, a negative int or
     * any int past the last entry gives the number's decimal text instead of throwing.
     */
    fun nameOf(format: Int) = BarcodeFormat.entries.getOrNull(format - 1)?.name ?: format.toString()
}

object Failures {
    fun illegalArgument(message: String) = IllegalArgumentException(message)
}

class Ean13BarcodeWriter(val kind: Int) : BarcodeEncoder {
    /**
     * Unlike nameOf, this indexes entries[format - 1] directly, so format must be between 1 and
     * the number of entries. The hints map is cast unchecked to EncodeHintType keys.
     */
    @Suppress("UNCHECKED_CAST")
    override fun encode(contents: String, format: Int, hints: EnumMap<*, *>): BitMatrix? =
        EAN13Writer().encode(contents, BarcodeFormat.entries[format - 1], 0, 0, hints as Map<EncodeHintType, *>)
}

// Protobuf group writing.

class CodedOutput(val stream: CodedOutputStream) {
    /**
     * Null until a caller assigns it.
     */
    var writer: NotificationPayload? = null

    /**
     * Forwards to CodedOutputStream.writeTag, which packs the field number and wire type into one
     * varint tag.
     */
    fun writeTag(fieldNumber: Int, wireType: Int) = stream.writeTag(fieldNumber, wireType)
}

/** Writes a message's fields through the writer. */
fun interface MessageSchema {
    fun writeTo(message: androidx.datastore.preferences.protobuf.a, writer: NotificationPayload?)
}

// Menus.

/** Closes the action menu of its window once, and tells the window's callback. */
class CompatDelegate(val window: Window) {
    /**
     * If closing the menu leads back into checkCloseActionMenu, this flag makes the nested call
     * return at once, so the window callback hears of the close once per outer call.
     */
    private var closingActionMenu = false

    fun checkCloseActionMenu(menu: Menu) {
        if (closingActionMenu) return
        closingActionMenu = true
        menu.close()
        // With no window callback the menu still closes and no one is told.
        window.callback?.onPanelClosed(108, menu)
        closingActionMenu = false
    }
}

// Play services client (stand-in): keeps its scopes, its listener and the scopes it last asked the service for.

class GmsClient(private val scopes: Set<*>, private val connectionFailedListener: OnConnectionFailedListener?) {
    /**
     * Null until the first getRemoteService call. Each later call replaces it, and it is kept
     * apart from the scopes that getScopes returns.
     */
    var requestedScopes: Set<*>? = null

    /**
     * accountAccessor is not used: only the scopes are recorded.
     */
    fun getRemoteService(accountAccessor: Any?, scopes: Set<*>) {
        requestedScopes = scopes
    }

    fun getScopes(): Set<*> = scopes

    fun getConnectionFailedListener() = connectionFailedListener

    fun interface OnConnectionFailedListener {
        fun onConnectionFailed(result: ConnectionResult)
    }
}

// Fragment results.

class ActivityOutcome(val resultCode: Int, val data: Intent?)

class LaunchedFragmentRecord(val who: String, val requestCode: Int)

class FragmentStore {
    /**
     * Keyed by the fragment's who string, so findFragmentByWho is a plain map lookup that gives
     * null for an unknown who.
     */
    val fragments = HashMap<String, Fragment>()

    fun findFragmentByWho(who: String): Fragment? = fragments[who]
}

class FragmentRegistry {
    /**
     * Each record's who can be resolved through fragmentStore to the fragment that launched the
     * request with that code.
     */
    val launchedFragments = java.util.ArrayDeque<LaunchedFragmentRecord>()
    val fragmentStore = FragmentStore()
}

// Game requests.

class GraphError(private val errorMessage: String?) {
    fun getErrorMessage() = errorMessage
}

/**
 * error defaults to null, so a successful reply carries only its JSON.
 */
class GraphReply(val jsonObject: JSONObject, val error: GraphError? = null)

class SdkException(message: String?) : Exception(message)

class GameRequestResult {
    /**
     * Starts null with an empty recipients list; both are mutable so they can be filled in after
     * construction.
     */
    var requestId: String? = null
    var recipients: MutableList<String> = ArrayList()
}

interface GameRequestCallback {
    fun onSuccess(result: GameRequestResult)

    fun onError(error: SdkException)
}

/**
 * callback may be null.
 */
class GameRequestLauncher(val callback: GameRequestCallback?)
