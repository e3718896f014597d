/*
 * Reports an ad load failure as a load_error operative event. The failure's reason string is
 * mapped to an error type, and cancellations that are not timeouts send no event, nor do reasons
 * with no mapping. The event carries a message, any error data, the elapsed load time and any load
 * metrics from the ad object. It is sent through EventSender with the placement and, for header
 * bidding, the banner format. Coroutine cancellation is rethrown, and any other failure while
 * sending is only logged.
 */
package unnamed

import gatewayprotocol.v1.o1

import com.google.protobuf.ByteString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

class OperativeEventReporter constructor( eventSender : EventSender , logger : ErrorLogger ) {

    val eventSender : EventSender = eventSender

    val logger : ErrorLogger = logger

    /**
     * Sends a load_error operative event for the given load failure; failures to send are logged.
     */
    suspend fun reportLoadError( exception : LoadFailure , location : ByteString , adTypeData : AdLoadState? , isHeaderBiddingRequest : Boolean ) {
        // A cancellation without a timeout, or a reason outside this list, leaves errorType null,
        // and the method returns before anything is built.
        val cause = exception.rootCause
        val errorType : OperativeEventErrorType?
        if( cause !is CancellationException || cause is TimeoutCancellationException ) {
            errorType = when( exception.reason ) {
                "no_webview_entry_point" , "invalid_url" , "webview_assets_cache" , "asset_cache" -> {
                    OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_DOWNLOAD_FAILED
                }
                "adviewer" -> {
                    OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_AD_VIEWER
                }
                "gateway" -> {
                    OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_GATEWAY
                }
                "invalid_admarkup" -> {
                    OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_INVALID_AD_MARKUP
                }
                "timeout" , "timeout_initialization" -> {
                    OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT
                }
                else -> {
                    null
                }
            }
        } else {
            errorType = null
        }
        if( errorType == null ) {
            return
        }

        val adObject : AdObject?
        if( adTypeData != null ) {
            adObject = adTypeData.adObject
        } else {
            adObject = null
        }

        try {
            // An ad load state without an ad object, or no load state at all, gives empty event
            // data.
            val eventData : ByteString = adObject?.eventData ?: ByteString.EMPTY
            val builder : MessageBuilder = o1.H()
            val dsl = BuilderDsl( 20 , builder )

            // Each field below is written the same way: copyOnWrite on the builder, then a static
            // call on builder.instance.
            builder.copyOnWrite()
            o1.D( builder.instance as o1 , errorType )
            // The root cause's message takes priority. Without a cause, detail is used, then
            // fallbackMessage, and if all are null the message stays an empty string.
            var message = ""
            val messageCause = exception.rootCause
            if( messageCause == null ) {
                val detail = exception.detail ?: exception.fallbackMessage
                if( detail != null ) {
                    message = detail
                }
            } else {
                val causeMessage = messageCause.message
                if( causeMessage != null ) {
                    message = causeMessage
                }
            }
            builder.copyOnWrite()
            o1.E( builder.instance as o1 , message )
            val errorData = exception.errorData
            if( errorData != null ) {
                builder.copyOnWrite()
                o1.F( builder.instance as o1 , errorData )
            }
            if( adTypeData != null ) {
                // Durations.toMillis works from the load state's startMark, and its result is
                // stored as a Long.
                val elapsed = Durations.toMillis( adTypeData.startMark ).toLong()
                builder.copyOnWrite()
                o1.G( builder.instance as o1 , elapsed )
            }
            if( adObject != null ) {
                val metricsProvider = adObject.metricsProvider
                if( metricsProvider != null ) {
                    dsl.fillEventFields( metricsProvider.snapshot() )
                }
            }
            val eventPayload : ByteString = ( builder.build() as o1 ).e()
            val placementId : String? = if( adObject != null ) adObject.placementId else null
            // Header bidding requests are tagged as banner. Other requests send a null format.
            val adFormat : AdFormat? = if( isHeaderBiddingRequest ) AdFormat.AD_FORMAT_BANNER else null
            eventSender.sendOperativeEvent( OperativeEventType.OPERATIVE_EVENT_TYPE_LOAD_ERROR , location , eventData , eventPayload , placementId , adFormat )
        } catch( e : CancellationException ) {
            throw e
        } catch( e : Exception ) {
            this.logger.logError( "Failed to send load_error operative event" , e )
        }
    }

    public companion object {

        /**
         * Copies each metric that is set onto the event builder.
         */
        @JvmStatic
        fun BuilderDsl.fillEventFields( metrics : LoadMetrics ) {
            // Each nullable metric is written only when present. Timestamps are converted to Long
            // and counts to Int before they are written.
            val builder : MessageBuilder = this.builder as MessageBuilder
            val enabled = metrics.enabled
            if( enabled != null ) {
                builder.copyOnWrite()
                o1.y( builder.instance as o1 , enabled )
            }
            val firstTimestamp = metrics.firstTimestamp
            if( firstTimestamp != null ) {
                builder.copyOnWrite()
                o1.z( builder.instance as o1 , firstTimestamp.toLong() )
            }
            val secondTimestamp = metrics.secondTimestamp
            if( secondTimestamp != null ) {
                builder.copyOnWrite()
                o1.A( builder.instance as o1 , secondTimestamp.toLong() )
            }
            val firstCount = metrics.firstCount
            if( firstCount != null ) {
                builder.copyOnWrite()
                o1.B( builder.instance as o1 , firstCount.toInt() )
            }
            val secondCount = metrics.secondCount
            if( secondCount != null ) {
                builder.copyOnWrite()
                o1.C( builder.instance as o1 , secondCount.toInt() )
            }
        }

    }
}
