/*
 * Exercises NotificationPayload, whose constructor arguments pick its behaviour. A Bundle gives a
 * read-only view of notification keys. Other constructors, some taking an Int selector, give a
 * header list, a JSON flattener, a barcode encoder, a protobuf group writer, various callbacks, or
 * providers. Each test builds a fresh instance over Robolectric's application and Android fakes,
 * calls one entry point, and checks the value returned or the side effects recorded in local
 * lists, files or streams. Tests share no state except the app field.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.Window
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.webkit.WebViewStartUpConfig
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.cpp.RegistrationIntentService
import com.google.protobuf.CodedOutputStream
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.oned.UPCAWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.EnumMap
import java.util.concurrent.Executor
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationPayloadTest {
    /**
     * Robolectric's application, used for its resources and as the context handed to a provider.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a payload from string pairs only; the tests that use it expect null for each
     * malformed value.
     */
    private fun params(vararg pairs: Pair<String, String>) =
        NotificationPayload(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    @Test
    fun notificationParamsReadTheBundle() {
        // Keys arrive in both the long gcm.notification. form and the short gcm.n. form; the title
        // set under the long key is read back below under the short name.
        val source = Bundle().apply {
            putString("gcm.notification.title", "Hi"); putString("gcm.notification.e", "1")
            // The trailing "x" in each array is not a number; the asserts below expect it to read
            // as 0.
            putString("gcm.n.light_settings", "[\"#FF0000\",100,\"x\"]"); putString("gcm.n.vibrate_timings", "[100,200,\"x\"]")
            putString("gcm.n.event_time", "123"); putString("gcm.n.n", "7"); putString("google.c.a.c_id", "9")
            putString("from", "s"); putString("other", "x")
            putString("gcm.n.body_loc_key", "action_bar_home_description_format"); putString("gcm.n.body_loc_args", "[\"a\",1]")
        }
        val p = NotificationPayload(source)
        // This write after construction must not be seen: the payload still answers "Hi".
        source.putString("gcm.n.title", "later")
        assertEquals("Hi", p.getString("gcm.n.title"))
        // "1" reads as true; isNotification is checked on the raw source bundle, not on the
        // payload.
        assertTrue(p.getBoolean("gcm.n.e") && NotificationPayload.isNotification(source))
        assertEquals(7, p.getInteger("gcm.n.n"))
        assertEquals(123L, p.getEventTime())
        // "#FF0000" parses as an opaque color, so the alpha byte FF is added, giving 0xFFFF0000.
        assertArrayEquals(intArrayOf(0xFFFF0000.toInt(), 100, 0), p.getLightSettings())
        assertArrayEquals(longArrayOf(100, 200, 0), p.getVibrateTimings())
        // Mixed JSON arguments come back as strings, so 1 becomes "1".
        assertArrayEquals(arrayOf("a", "1"), p.getLocalizationArgs("gcm.n.body"))
        // body_loc_key names a framework string in package "android", which is formatted with the
        // two arguments to give "a, 1".
        assertEquals("a, 1", p.getLocalizedString(app.resources, "android", "gcm.n.body"))
        // Of all the keys set, only "from" and the google.c.a. key reach the analytics bundle; the
        // gcm keys and "other" are dropped.
        assertEquals(setOf("from", "google.c.a.c_id"), p.paramsForAnalyticsIntent().keySet())
        // Only the short gcm.n. prefix is removed, leaving "title".
        assertEquals("title", NotificationPayload.stripNotificationPrefix("gcm.n.title"))
    }

    @Test
    fun invalidNotificationParamsGiveNull() {
        // A light-settings array with only two entries gives null, and so does the black-color
        // case.
        assertNull(params("gcm.n.light_settings" to "[\"#000000\",1,2]").getLightSettings())
        assertNull(params("gcm.n.light_settings" to "[\"#FF0000\",1]").getLightSettings())
        assertNull(params("gcm.n.vibrate_timings" to "[5]").getVibrateTimings())
        // An integer, an event time or a truncated JSON array that cannot be parsed each gives
        // null instead of throwing.
        assertNull(params("gcm.n.n" to "abc").getInteger("gcm.n.n"))
        assertNull(params("gcm.n.event_time" to "soon").getEventTime())
        assertNull(params("gcm.n.x" to "[1,").getJSONArray("gcm.n.x"))
        // An unknown resource name yields null rather than an exception.
        assertNull(params("gcm.n.body_loc_key" to "no_such_string").getLocalizedString(app.resources, "android", "gcm.n.body"))
    }

    @Test
    fun headerListKeepsCheckedTrimmedHeaders() {
        // Int 16 selects the header-list builder.
        val headers = NotificationPayload(16)
        // Surrounding spaces are trimmed, so " gzip " is stored as "gzip".
        headers.addHeader("Accept-Encoding", " gzip ")
        headers.addLenient("X-A", "1"); headers.addHeader("x-a", "2"); headers.addLenient("X-B", "3")
        // removeAll ignores case: it drops both X-A and x-a, whether they were added leniently or
        // checked, and leaves X-B.
        headers.removeAll("X-A")
        // namesAndValues alternates name and value in insertion order.
        assertEquals(listOf("Accept-Encoding", "gzip", "X-B", "3"), headers.build().namesAndValues.toList())
        // A space in a name and a newline in a value are both rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { headers.addHeader("Bad Name", "v") }
        assertThrows(IllegalArgumentException::class.java) { headers.addHeader("X-C", "a\nb") }
    }

    @Test
    fun flattenKeepsAllowedKeysWithDottedNames() {
        val json = JSONObject("""{"a":{"b":1,"c":{"d":2,"e":3}},"f":4,"g":{"h":5},"x":9}""")
        // The three lists are allowed top-level keys, keys whose children are lifted into the
        // parent, and keys to drop. Trace: a.b stays; c is lifted, so d becomes a.d and e is
        // dropped; f stays; g is allowed but also listed for dropping; x is not allowed.
        val spec = FilterSpec(arrayListOf("a", "f", "g"), listOf("c"), arrayListOf("g", "e"))
        assertEquals("""{"a.b":1,"a.d":2,"f":4}""", NotificationPayload(18, json).flatten(spec).toString())
        // An empty spec or a null spec yields an empty object.
        assertEquals(0, NotificationPayload(18, json).flatten(FilterSpec(arrayListOf(), listOf(), arrayListOf())).length())
        assertEquals(0, NotificationPayload(18, json).flatten(null).length())
    }

    @Test
    fun upcAIsEncodedAsEan13() {
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        // Int 28 selects the encoder; with 15 and an 11-digit input it must return the same matrix
        // as the UPC-A writer.
        val grid = NotificationPayload(28).encode("01234567890", 15, hints)
        assertEquals(UPCAWriter().encode("01234567890", BarcodeFormat.UPC_A, 0, 0), grid)
        // A 12-digit input with 8 returns null instead of a matrix.
        assertNull(NotificationPayload(28).encode("012345678905", 8, hints))
    }

    @Test
    fun groupIsWrittenBetweenItsTags() {
        val bytes = ByteArrayOutputStream()
        // Building the writer over this output registers it back as output.writer, which the
        // assert checks.
        val output = CodedOutput(CodedOutputStream.newInstance(bytes))
        val writer = NotificationPayload(output)
        assertSame(writer, output.writer)
        // The schema callback writes the group body, field 2 = 150, through the writer's payload
        // stream.
        writer.writeGroup(1, androidx.datastore.preferences.protobuf.a(), MessageSchema { _, w ->
            (w!!.payload as CodedOutput).stream.writeInt32(2, 150)
        })
        // CodedOutputStream buffers, so without this flush bytes would still be empty.
        output.stream.flush()
        // Wire trace: 0b is the start-group tag of field 1 (1<<3 | 3), 10 is field 2 as a varint
        // (2<<3 | 0), 96 01 is 150 in varint form, and 0c is the end-group tag (1<<3 | 4).
        assertEquals("0b1096010c", bytes.toByteArray().joinToString("") { "%02x".format(it) })
    }

    @Test
    fun menuCallbacksReachTheWindow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        // Swaps in a window callback that delegates to the activity but records menu open and
        // close events.
        activity.window.callback = object : Window.Callback by activity {
            override fun onMenuOpened(featureId: Int, menu: Menu) = events.add("open $featureId")
            override fun onPanelClosed(featureId: Int, menu: Menu) { events.add("closed $featureId") }
        }
        val menu = PopupMenu(activity, View(activity)).menu
        val callback = NotificationPayload(0, CompatDelegate(activity.window))
        // Opening a submenu must report it open with feature id 108 and return true; closing then
        // reports it closed with the same id.
        assertTrue(callback.onOpenSubMenu(menu))
        callback.onCloseMenu(menu, true)
        assertEquals(listOf("open 108", "closed 108"), events)
    }

    @Test
    fun serviceBindingResultGoesToServiceOrListener() {
        val failures = mutableListOf<ConnectionResult>()
        val client = GmsClient(setOf("profile"), GmsClient.OnConnectionFailedListener { failures.add(it) })
        // ConnectionResult(0) is success, so the client goes on to request its scopes.
        NotificationPayload(client).onReportServiceBinding(ConnectionResult(0))
        assertEquals(setOf("profile"), client.requestedScopes)
        val failed = ConnectionResult(8)
        // A result that is not a success goes to the failure listener instead.
        NotificationPayload(client).onReportServiceBinding(failed)
        assertEquals(listOf(failed), failures)
        // With no listener, a failure must be dropped without throwing.
        NotificationPayload(GmsClient(setOf<String>(), null)).onReportServiceBinding(failed)
    }

    @Test
    fun activityResultGoesToLastLaunchedFragment() {
        val results = mutableListOf<String>()
        val registry = FragmentRegistry()
        registry.fragmentStore.fragments["w1"] = object : Fragment() {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { results.add("$requestCode $resultCode ${data?.action}") }
        }
        // Two records: fragment w1 with request code 7, and a key that is not in the store.
        registry.launchedFragments.add(LaunchedFragmentRecord("w1", 7))
        registry.launchedFragments.add(LaunchedFragmentRecord("gone", 9))
        val listener = NotificationPayload(0, registry)
        // Three results for two records: only one reaches w1, with its request code 7; the missing
        // fragment and the exhausted list deliver nothing.
        repeat(3) { listener.onActivityResult(ActivityOutcome(-1, Intent("done"))) }
        assertEquals(listOf("7 -1 done"), results)
    }

    @Test
    fun tokenIsStoredOnlyOnSuccess() {
        val service = Robolectric.buildService(RegistrationIntentService::class.java).create().get()
        val file = File(service.filesDir, "token")
        // A failed task must not create the token file.
        NotificationPayload(0, service).onComplete(Task(null, IOException("offline")))
        assertFalse(file.exists())
        // A successful task writes its result to the "token" file in filesDir.
        NotificationPayload(0, service).onComplete(Task("tok"))
        assertEquals("tok", file.readText())
    }

    @Test
    fun gameRequestReplyReachesCallback() {
        val got = mutableListOf<String>()
        val launcher = GameRequestLauncher(object : GameRequestCallback {
            override fun onSuccess(result: GameRequestResult) { got.add("${result.requestId} ${result.recipients}") }
            override fun onError(error: SdkException) { got.add("error ${error.message}") }
        })
        val callback = NotificationPayload(0, launcher)
        // Only the nested "data" object is read: the wrapped reply gives r1 and its recipients,
        // and the bare one gives a null id and an empty list.
        callback.onCompleted(GraphReply(JSONObject("""{"data":{"request_id":"r1","to":["u1","u2"]}}""")))
        callback.onCompleted(GraphReply(JSONObject("""{"request_id":"r2"}""")))
        // A reply that carries an error goes to onError with the error's message.
        callback.onCompleted(GraphReply(JSONObject(), GraphError("boom")))
        assertEquals(listOf("r1 [u1, u2]", "null []", "error boom"), got)
        // With no callback, an error reply must be ignored without throwing.
        NotificationPayload(0, GameRequestLauncher(null)).onCompleted(GraphReply(JSONObject(), GraphError("x")))
    }

    @Test
    fun failureResumesTheSuspendedCaller() {
        val thrown = runCatching {
            // onFailure resumes the suspended continuation with the exception, which runBlocking
            // then rethrows.
            runBlocking { suspendCancellableCoroutine<Any?> { NotificationPayload(0, it).onFailure(IOException("io")) } }
        }.exceptionOrNull()
        assertEquals("io", (thrown as IOException).message)
    }

    @Test
    fun providersBuildTheirProducts() {
        // Each selector builds a different product from its argument: 9 wraps the context in a
        // bundle of kind 17, 13 a locator holding the given app, and 5 a service holding the
        // dependency.
        val bundle = NotificationPayload(9, ContextRef(app)).get() as ServiceBundle
        assertEquals(17, bundle.kind)
        assertSame(app, bundle.parts[0])
        val firebase = FirebaseApp()
        assertSame(firebase, (NotificationPayload(13, KindedValue(0, firebase)).get() as ComponentLocator).app)
        val dependency = Dependency()
        assertSame(dependency, (NotificationPayload(5, DependencyProvider(dependency)).get() as DependentService).dependency)
    }

    @Test
    fun webViewConfigIsHandedOn() {
        val executor = Executor { it.run() }
        // The wrapper hands back the executor, flag and profile names unchanged.
        val config = NotificationPayload(0, WebViewStartUpConfig(executor, false, setOf("Default")))
        assertSame(executor, config.getBackgroundExecutor())
        assertFalse(config.shouldRunUiThreadStartUpTasks())
        assertEquals(setOf("Default"), config.getProfileNamesToLoad())
    }
}
