/*
 * Serves as one object that can play many unrelated roles, and the integer kind decides which one.
 * Each constructor fixes kind and stores the state for that role in payload. Every instance method
 * reads payload by casting it to the type its role needs, so a method called on an instance of
 * another kind fails at that cast. The roles include a reader of notification parameters over a
 * Bundle (kind 20), a builder of header name/value pairs (16), a recursive JSON flattener (18) and
 * a UPC-A encoder built on an EAN-13 writer (28). Other roles are callbacks that forward menu,
 * service-binding, activity-result, token, graph-reply and continuation events to the object held
 * in payload.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.Window

import androidx.fragment.app.Fragment
import androidx.webkit.WebViewStartUpConfig

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.cpp.RegistrationIntentService
import com.google.zxing.common.BitMatrix

import java.io.IOException
import java.util.Arrays
import java.util.EnumMap
import java.util.MissingFormatArgumentException
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation

import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NotificationPayload : OnFailureListener, MenuCallback, ServiceBindingCallback, GraphCallback, BarcodeEncoder, ActivityResultListener, InstanceProvider, OnCompleteListener <String>, ValueSupplier, WebViewStartUpConfigBoundaryInterface {

    // Selects which of the roles below this instance plays; payload holds the matching state.
    val kind : Int

    /**
     * Stays null for kinds that the Int constructor does not handle, such as the kind 0 that
     * getInstance creates.
     */
    var payload : Any? = null

    /**
     * The Bundle is copied, so later changes to the caller's bundle do not reach the
     * notification-parameter getters below.
     */
    constructor( data : Bundle ) {
        this.kind = 20
        this.payload = Bundle( data )
    }

    /**
     * Builds the default payload for a handful of kinds. Any other kind returns early and leaves
     * payload null.
     */
    constructor( kind : Int ) {
        this.kind = kind
        when( kind ) {
            1 -> {
                // The descriptor-based factory is loaded by reflection. If the class or its
                // getInstance method is missing, or the call throws, the empty factory is used
                // instead.
                val descriptorFactory : InfoFactory = try {
                    Class.forName( "androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory" ).getDeclaredMethod( "getInstance" ).invoke( null ) as InfoFactory
                } catch( e : Exception ) {
                    emptyInfoFactory
                }

                // The composite is given the generated factory first and the descriptor factory
                // second.
                val factories = arrayOf <InfoFactory>( MessageInfoSource.generatedFactory , descriptorFactory )
                val composite = CompositeInfoFactory()
                composite.factories = factories
                this.payload = composite
            }
            2 -> {
                this.payload = LinkChain( 7 , arrayOf <ChainLink>( ChainLinks.base , extraLink ) )
            }
            3 -> {
                // Mode 0 is Context.MODE_PRIVATE. The !! throws if AppContext.context has not been
                // set yet.
                val preferences : SharedPreferences = AppContext.context!!.getSharedPreferences( "com.facebook.AccessTokenManager.SharedPreferences" , 0 )
                this.payload = preferences
            }
            10 -> {
                // Handler.createAsync posts asynchronous messages on the main looper, so they are
                // not held back by synchronization barriers.
                this.payload = Handler.createAsync( Looper.getMainLooper() )
            }
            16 -> {
                // Names and values alternate in this list. For example, two headers take four
                // slots: name1, value1, name2, value2.
                this.payload = ArrayList <String>( 20 )
            }
            23 -> {
                this.payload = LinkedHashSet <Any?>()
            }
            28 -> {
                this.payload = Ean13BarcodeWriter( 0 )
            }
            else -> return
        }
    }

    /**
     * Stores any payload as is, with no check that it matches the kind. Kinds 18 (JSON flattening)
     * and 24 (ofSource) are built this way.
     */
    constructor( kind : Int , payload : Any? ) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * A null client fails here with a NullPointerException, before the binding callback can cast
     * it.
     */
    constructor( client : GmsClient ) {
        this.kind = 6
        Objects.requireNonNull( client )
        this.payload = client
    }

    /**
     * Registers this wrapper as the output's writer, so writeGroup's schema.writeTo call comes
     * back through this object.
     */
    constructor( output : CodedOutput ) {
        this.kind = 8
        Objects.requireNonNull( output , "output" )
        this.payload = output
        output.writer = this
    }

    constructor( threadFactory : ThreadFactory ) {
        this.kind = 27
        val queue = SynchronousQueue <Runnable>()
        val unit : TimeUnit = TimeUnit.SECONDS
        // There are no core threads, and the SynchronousQueue hands each task straight to a
        // thread. An idle thread is reused if one exists; otherwise a new thread is created, and
        // threads that stay idle for 60 seconds end.
        this.payload = ThreadPoolExecutor( 0 , Int.MAX_VALUE , 60L , unit , queue , threadFactory )
    }

    /**
     * The wrapper type depends on whether the device runs API 30 or later. Both branches are built
     * with the same first argument, 28.
     */
    constructor( view : View ) {
        this.kind = 26
        this.payload = if( Build.VERSION.SDK_INT >= 30 ) {
            val compat = androidx.core.view.a( 28 , view )
            compat.j = view
            compat
        } else {
            KindedValue( 28 , view )
        }
    }

    override fun onCloseMenu( menu : Menu , allMenusAreClosing : Boolean ) {
        (this.payload as CompatDelegate).checkCloseActionMenu( menu )
    }

    /**
     * On success, the client fetches its remote service with its scopes. On failure, the result
     * goes to the connection-failed listener, and nothing happens if there is none.
     */
    override fun onReportServiceBinding( result : ConnectionResult ) {
        val success : Boolean = result.isSuccess()
        val client : GmsClient = this.payload as GmsClient
        if( success ) {
            client.getRemoteService( null , client.getScopes() )
            return
        }

        if( client.getConnectionFailedListener() != null ) {
            client.getConnectionFailedListener()!!.onConnectionFailed( result )
        }
    }

    /**
     * Both name and value are validated before the pair is stored. addLenient skips that check.
     */
    fun addHeader( name : String , value : String ) {
        HeaderChecks.checkName( name )
        HeaderChecks.checkValue( value , name )
        addLenient( name , value )
    }

    /**
     * The value is trimmed but the name is not. For example, ("Accept", " text/html ") stores
     * "Accept" and "text/html".
     */
    fun addLenient( name : String , value : String ) {
        val namesAndValues : ArrayList <String> = this.payload as ArrayList <String>
        namesAndValues.add( name )
        namesAndValues.add( value.trim() )
    }

    /**
     * Copies the current pairs into an array, so adding to this builder later does not change the
     * returned list.
     */
    fun build() : HeaderList {
        val namesAndValues = ( this.payload as ArrayList <String> ).toTypedArray()
        return HeaderList( namesAndValues )
    }

    /**
     * Returns an empty object when spec is null. A JSON error stops the loop, and whatever was
     * flattened so far is still returned.
     */
    fun flatten( spec : FilterSpec? ) : JSONObject {
        if( spec == null ) {
            return JSONObject()
        }

        val allowedKeys = spec.allowedKeys as ArrayList <String>
        val unprefixedKeys = spec.unprefixedKeys as List <String>
        val excludedKeys = spec.excludedKeys as ArrayList <String>
        val source : JSONObject = this.payload as JSONObject
        val flattened = JSONObject()
        try {
            val keys = source.keys()
            while( keys.hasNext() ) {
                val key = keys.next()
                val excluded = excludedKeys.contains( key )
                var included = false
                // A key is kept only if it is not excluded, allowedKeys is non-empty and the key
                // is in it. An empty allowed list therefore gives an empty result.
                if( !excluded && allowedKeys.size > 0 ) {
                    included = allowedKeys.contains( key )
                }
                if( !included ) {
                    continue
                }
                val value = source.opt( key )
                // A nested object is not copied as one value. Its leaves are written under dotted
                // keys through a temporary kind-18 wrapper.
                if( value is JSONObject ) {
                    NotificationPayload( 18 , value ).flattenInto( key , flattened , unprefixedKeys , excludedKeys )
                    continue
                }
                flattened.put( key , value )
            }
            return flattened
        } catch( e : JSONException ) {
            Check.logWarning( "Could not flatten JSON: " + e.message )
            return flattened
        }
    }

    /**
     * Walks the object recursively, and excluded keys are skipped at every depth. For example,
     * prefix "a" with {"b":{"c":1}} writes "a.b.c"=1. If "b" is in unprefixedKeys, the level keeps
     * the prefix "a" and gives "a.c"=1.
     */
    @Throws( JSONException::class )
    fun flattenInto( prefix : String , target : JSONObject , unprefixedKeys : List <String> , excludedKeys : ArrayList <String> ) {
        val source : JSONObject = this.payload as JSONObject
        val keys = source.keys()
        while( keys.hasNext() ) {
            val key = keys.next()
            if( excludedKeys.contains( key ) ) {
                continue
            }
            val value = source.get( key )
            val flatKey : String
            // An unprefixed key adds no path segment. If two such keys share a prefix, the later
            // put overwrites the earlier one.
            if( unprefixedKeys.contains( key ) ) {
                flatKey = prefix
            } else {
                flatKey = prefix + "." + key
            }

            if( value is JSONObject ) {
                NotificationPayload( 18 , value ).flattenInto( flatKey , target , unprefixedKeys , excludedKeys )
                continue
            }
            target.put( flatKey , value )
        }
    }

    /**
     * Chooses what to build by kind: a service bundle for 9 and a component locator for 13. Any
     * other kind wraps the dependency returned by the payload's provider.
     */
    override fun get() : Any? {
        when( kind ) {
            9 -> {
                val context = ( this.payload as ContextRef ).context as Context
                val factory = KindedFactory( 14 )
                val supplier = KindedSupplier( 14 )
                return ServiceBundle( context , factory , supplier , 17 )
            }
            13 -> {
                val app = ( this.payload as KindedValue ).value as FirebaseApp
                return ComponentLocator.forApp( app )
            }
            else -> {
                val dependency = ( this.payload as DependencyProvider ).get() as Dependency
                return DependentService( dependency )
            }
        }
    }

    /**
     * These start-up config methods, including the two further down, forward directly to the
     * WebViewStartUpConfig held in payload.
     */
    override fun getBackgroundExecutor() : Executor {
        return ( this.payload as WebViewStartUpConfig ).getBackgroundExecutor()
    }

    override fun getProfileNamesToLoad() : Set<String> {
        return ( this.payload as WebViewStartUpConfig ).getProfilesToLoadDuringStartup()
    }

    /**
     * "1" counts as true. Other values go through Boolean.parseBoolean, so "TRUE" gives true and
     * null or "yes" gives false.
     */
    fun getBoolean( key : String ) : Boolean {
        val value = getString( key )
        if( "1" != value ) {
            return java.lang.Boolean.parseBoolean( value )
        }
        return true
    }

    /**
     * Formats other than 15 are reported through Failures.illegalArgument and give null. For
     * example, "012345678905" is passed to the EAN-13 writer as "0012345678905".
     */
    override fun encode( contents : String , format : Int , hints : EnumMap <*, *> ) : BitMatrix? {
        if( format != 15 ) {
            Failures.illegalArgument( "Can only encode UPC-A, but got " + BarcodeFormats.nameOf( format ) )
            return null
        }

        // UPC-A is written as EAN-13 with a leading zero
        val padded = "0" + contents
        val writer = this.payload as Ean13BarcodeWriter
        return writer.encode( padded , 8 , hints )
    }

    /**
     * Forwards the opening to the window's callback if there is one, and returns true either way.
     */
    override fun onOpenSubMenu( menu : Menu ) : Boolean {
        val delegate : CompatDelegate = this.payload as CompatDelegate
        val callback : Window.Callback? = delegate.window.getCallback()
        if( callback != null ) {
            callback.onMenuOpened( 108 , menu )
        }
        return true
    }

    /**
     * A missing or empty value gives null with nothing logged. A value such as "12a" is logged as
     * unparsable and also gives null.
     */
    fun getInteger( key : String ) : Int? {
        val value = getString( key )
        if( !TextUtils.isEmpty( value ) ) {
            try {
                return Integer.parseInt( value )
            } catch( e : NumberFormatException ) {
                Log.w( "NotificationParams" , String.format( "Couldn't parse value of %s(%s) into an int" , stripNotificationPrefix( key ) , value ) )
            }
            return null
        }
        return null
    }

    /**
     * Returns null for an empty value or malformed JSON. Only the malformed case is logged.
     */
    fun getJSONArray( key : String ) : JSONArray? {
        val value = getString( key )
        if( TextUtils.isEmpty( value ) ) {
            return null
        }
        try {
            return JSONArray( value )
        } catch( e : JSONException ) {
            Log.w( "NotificationParams" , "Malformed JSON for key " + stripNotificationPrefix( key ) + ": " + value + ", falling back to default" )
        }

        return null
    }

    /**
     * Needs a three-element array: a color string that Color.parseColor accepts, then two
     * integers. Any failure is logged and gives null, so callers keep their defaults.
     */
    fun getLightSettings() : IntArray? {
        val array = this.getJSONArray( "gcm.n.light_settings" )
        if( array == null ) {
            return null
        }
        val settings = IntArray( 3 )
        try {
            if( array.length() != 3 ) {
                throw JSONException( "lightSettings don't have all three fields" )
            }
            val color = Color.parseColor( array.optString( 0 ) )
            if( color == -16777216 ) {
                throw IllegalArgumentException( "Transparent color is invalid" )
            }
            settings[ 0 ] = color
            // optInt returns 0 for an entry that is not a number, so these two slots never cause a
            // rejection.
            settings[ 1 ] = array.optInt( 1 )
            settings[ 2 ] = array.optInt( 2 )
            return settings
        } catch( e : JSONException ) {
            Log.w( "NotificationParams" , "LightSettings is invalid: " + array + ". Skipping setting LightSettings" )
        } catch( e : IllegalArgumentException ) {
            Log.w( "NotificationParams" , "LightSettings is invalid: " + array + ". " + e.message + ". Skipping setting LightSettings" )
        }

        return null
    }

    /**
     * Each element becomes its string form. For example, [5,"x"] gives {"5","x"}, ready to be
     * spread into a format call.
     */
    fun getLocalizationArgs( key : String ) : Array <out Any?>? {
        val array = getJSONArray( key + "_loc_args" )
        if( array == null ) {
            return null
        }
        val length = array.length()
        val args = arrayOfNulls <String>( length )
        for( index in 0 until length ) {
            args[ index ] = array.optString( index )
        }
        return args
    }

    /**
     * Matches the result to the fragment that launched the most recent request. If no record
     * exists, or no fragment with that who is found, the result is logged and dropped.
     */
    override fun onActivityResult( result : Any? ) {
        val outcome = result as ActivityOutcome
        val registry = this.payload as FragmentRegistry
        // pollLast removes the newest record, so results are matched in last-in, first-out order.
        val record = registry.launchedFragments.pollLast() as LaunchedFragmentRecord?
        if( record == null ) {
            Log.w( "FragmentManager" , "No Activities were started for result for $this" )
            return
        }
        val who : String = record.who
        val requestCode : Int = record.requestCode
        val fragment : Fragment? = registry.fragmentStore.findFragmentByWho( who )
        if( fragment == null ) {
            Log.w( "FragmentManager" , "Activity result delivered for unknown Fragment $who" )
            return
        }

        fragment.onActivityResult( requestCode , outcome.resultCode , outcome.data )
    }

    /**
     * A failed fetch is logged with its exception. A successful fetch with a null token writes
     * nothing.
     */
    override fun onComplete( task : Task <String> ) {
        if( !task.isSuccessful() ) {
            Log.w( "FirebaseRegService" , "Fetching FCM registration token failed" , task.getException() )
            return
        }

        val token : String? = task.getResult()
        if( token != null ) {
            RegistrationIntentService.writeTokenToInternalStorage( this.payload as RegistrationIntentService , token )
        }
    }

    /**
     * Does nothing if the launcher has no callback. A reply with an error goes to onError, and
     * every other reply goes to onSuccess.
     */
    override fun onCompleted( response : GraphReply ) {
        val callback = (this.payload as GameRequestLauncher).callback
        if( callback != null ) {
            if( response.error != null ) {
                callback.onError( SdkException( response.error.getErrorMessage() ) )
                return
            }

            val result = GameRequestResult()
            try {
                // When the body has a "data" object, request_id and to are read from that object
                // instead of the top level.
                var body = response.jsonObject
                val nested = body.optJSONObject( "data" )
                if( nested != null ) {
                    body = nested
                }
                result.requestId = body.getString( "request_id" )
                result.recipients = ArrayList <String>()
                val recipients = body.getJSONArray( "to" )
                for( index in 0 until recipients.length() ) {
                    result.recipients.add( recipients.getString( index ) )
                }
            } catch( e : JSONException ) {
                result.requestId = null
                result.recipients = ArrayList <String>()
            }

            callback.onSuccess( result )
        }
    }

    /**
     * Resumes the suspended caller held in payload by throwing the task's exception at its
     * suspension point.
     */
    override fun onFailure( e : Exception ) {
        val continuation = this.payload as Continuation <Any?>
        continuation.resumeWith( Result.failure( e ) )
    }

    fun getLocalizationResourceKey( key : String ) : String? {
        return getString( key + "_loc_key" )
    }

    /**
     * Parses gcm.n.event_time as a Long. An empty value, or one that is not a number, gives null,
     * and only the second case is logged.
     */
    fun getEventTime() : Long? {
        val value = getString( "gcm.n.event_time" )
        if( !TextUtils.isEmpty( value ) ) {
            try {
                val eventTime : Long = java.lang.Long.parseLong( value )
                return eventTime
            } catch( e : NumberFormatException ) {
                Log.w( "NotificationParams" , String.format( "Couldn't parse value of %s(%s) into a long" , stripNotificationPrefix( "gcm.n.event_time" ) , value ) )
            }

            return null
        }
        return null
    }

    /**
     * A literal value is used first. Otherwise the key's _loc_key names a string resource, which
     * is formatted with the _loc_args when they are present.
     */
    fun getLocalizedString( resources : Resources , packageName : String , key : String ) : String? {
        val value = getString( key )
        if( !TextUtils.isEmpty( value ) ) {
            return value
        }
        val resourceKey = getLocalizationResourceKey( key )
        if( TextUtils.isEmpty( resourceKey ) ) {
            return null
        }
        // getIdentifier returns 0 when no resource has that name, so that case is logged and gives
        // null.
        val identifier = resources.getIdentifier( resourceKey , "string" , packageName )
        if( identifier == 0 ) {
            Log.w( "NotificationParams" , stripNotificationPrefix( key + "_loc_key" ) + " resource not found: " + key + " Default value will be used." )
            return null
        }
        // If there are fewer args than the resource's format needs, MissingFormatArgumentException
        // is caught and the method returns null.
        val args = getLocalizationArgs( key )
        if( args == null ) {
            return resources.getString( identifier )
        }
        try {
            return resources.getString( identifier , *args )
        } catch( e : MissingFormatArgumentException ) {
            Log.w( "NotificationParams" , "Missing format argument for " + stripNotificationPrefix( key ) + ": " + Arrays.toString( args ) + " Default value will be used." , e )
        }

        return null
    }

    // Falls back to the long "gcm.notification." form of a "gcm.n." key
    fun getString( key : String ) : String? {
        var lookupKey : String = key
        val bundle : Bundle = this.payload as Bundle
        // For example, "gcm.n.title" that is missing from the bundle falls back to
        // "gcm.notification.title" if that key exists. Otherwise the original key is looked up and
        // gives null.
        if( !bundle.containsKey( key ) && key.startsWith( "gcm.n." ) ) {
            val alternateKey : String
            if( !key.startsWith( "gcm.n." ) ) {
                alternateKey = key
            } else {
                alternateKey = key.replace( "gcm.n." , "gcm.notification." )
            }

            if( bundle.containsKey( alternateKey ) ) {
                lookupKey = alternateKey
            }
        }
        return bundle.getString( lookupKey )
    }

    override fun shouldRunUiThreadStartUpTasks() : Boolean {
        return ( this.payload as WebViewStartUpConfig ).shouldRunUiThreadStartUpTasks()
    }

    /**
     * Needs at least two entries. Any array that parses is accepted as a list of longs, and
     * anything else is logged and gives null.
     */
    fun getVibrateTimings() : LongArray? {
        val array = this.getJSONArray( "gcm.n.vibrate_timings" )
        if( array == null ) {
            return null
        }
        try {
            // A single timing, or an empty array, is rejected here.
            if( array.length() <= 1 ) {
                throw JSONException( "vibrateTimings have invalid length" )
            }
            val length = array.length()
            val timings = LongArray( length )
            for( index in 0 until length ) {
                timings[ index ] = array.optLong( index )
            }
            return timings
        } catch( e : JSONException ) {
            Log.w( "NotificationParams" , "User defined vibrateTimings is invalid: " + array + ". Skipping setting vibrateTimings." )
        } catch( e : NumberFormatException ) {
            Log.w( "NotificationParams" , "User defined vibrateTimings is invalid: " + array + ". Skipping setting vibrateTimings." )
        }

        return null
    }

    /**
     * Keeps only keys that start with "google.c.a." and the "from" key.
     */
    fun paramsForAnalyticsIntent() : Bundle {
        val source : Bundle = this.payload as Bundle
        val params = Bundle( source )
        // Loops over the original's keys while removing from the copy, so the set being iterated
        // is never changed.
        for( key in source.keySet() ) {
            if( !key.startsWith( "google.c.a." ) && key != "from" ) {
                params.remove( key )
            }
        }
        return params
    }

    /**
     * Compares names without regard to case. After removing a pair, the index steps back so the
     * pair that moved into the slot is checked. For example, [A,1,a,2,B,3] with "a" becomes [B,3].
     */
    fun removeAll( name : String ) {
        val namesAndValues : ArrayList <String> = this.payload as ArrayList <String>
        var index = 0
        while( index < namesAndValues.size ) {
            if( name.equals( namesAndValues.get( index ) , true ) ) {
                namesAndValues.removeAt( index )
                namesAndValues.removeAt( index )
                index -= 2
            }
            index += 2
        }
    }

    @Throws( IOException::class )
    fun writeGroup( fieldNumber : Int , value : Any , schema : MessageSchema ) {
        val output : CodedOutput = this.payload as CodedOutput
        val message = value as androidx.datastore.preferences.protobuf.a
        // The message body sits between two tags for the same field number, with wire types 3 and
        // 4. These are protobuf's start-group and end-group markers.
        output.writeTag( fieldNumber , 3 )
        // output.writer is this wrapper, set by the CodedOutput constructor.
        schema.writeTo( message , output.writer )
        output.writeTag( fieldNumber , 4 )
    }

    companion object {

        @JvmField
        var instance : NotificationPayload? = null

        @JvmField
        val EMPTY_RECORD = StateRecord( 0 , 0 , 0 , false , false )

        @JvmField
        val emptyInfoFactory = MessageInfoSource( 1 )

        @JvmField
        val extraLink = IndexedLink( 25 )

        /**
         * Synchronized, so concurrent first calls create a single instance. Kind 0 leaves payload
         * null.
         */
        @JvmStatic
        @Synchronized
        fun getInstance() : NotificationPayload {
            if( instance == null ) {
                instance = NotificationPayload( 0 )
            }
            return instance!!
        }

        /**
         * True when either the short or the long form of the "e" flag is exactly "1".
         */
        @JvmStatic
        fun isNotification( bundle : Bundle ) : Boolean {
            return "1" == bundle.getString( "gcm.n.e" ) || "1" == bundle.getString( "gcm.n.e".replace( "gcm.n." , "gcm.notification." ) )
        }

        /**
         * Builds a kind-24 wrapper around the source found for the given code.
         */
        @JvmStatic
        fun ofSource( code : Int ) : NotificationPayload {
            return NotificationPayload( 24 , SourceWrapper.wrap( SourceIds.fromCode( code ) ) )
        }

        /**
         * Removes the 6-character "gcm.n." prefix for log messages. For example, "gcm.n.title"
         * becomes "title". Other keys are returned unchanged.
         */
        @JvmStatic
        fun stripNotificationPrefix( key : String ) : String {
            if( key.startsWith( "gcm.n." ) ) {
                return key.substring( 6 )
            }
            return key
        }

    }

}
