/*
 * Checks that AdRequestBuilder fills an ad request from each of its sources, and falls back when
 * inputs are missing. Each call to request() builds a fresh builder whose RequestSender captures
 * the outgoing message and answers "answer". The helper asserts that this answer comes back and
 * returns the nested message stored under "C". The first test checks every field of a
 * rewarded-offers request; the second checks banner metadata, then the defaults when the data
 * store fails and the optional inputs are null.
 */
package unnamed

import androidx.datastore.core.DataStore
import com.google.protobuf.ByteString
import com.unity3d.ads.MediationInfo
import com.unity3d.ads.UnityAds
import com.unity3d.ads.datastore.c
import gatewayprotocol.v1.Mediation
import gatewayprotocol.v1.e
import gatewayprotocol.v1.f
import gatewayprotocol.v1.g2
import gatewayprotocol.v1.k0
import gatewayprotocol.v1.w1
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdRequestBuilderTest {
    /**
     * Distinct instances, so assertSame can tell which source each field was taken from.
     */
    private val consent = w1()
    private val fetched = w1()
    private val current = w1()
    private val device = k0()
    private var sent: g2? = null

    private fun request(store: Flow<c>, appSetId: String?, metadata: f?, params: AdRequestParams?): e {
        val builder = AdRequestBuilder(
            RequestSender { sent = it; "answer" }, DefaultProtoFactory(ProtoState(consent)),
            SignalProvider({ fetched }, { current }), DeviceInfoProvider { device },
            DataStoreWrapper(DataStore(store)), AppSetIdSource(appSetId), MediationMapper(),
        )
        assertEquals("answer", runBlocking { builder.buildRequest("rv", ByteString.copyFromUtf8("opp"), metadata, params) })
        // sent is set only when the sender runs, so !! fails the test if buildRequest never sent
        // anything.
        return sent!!.get("C") as e
    }

    /**
     * The user identifier is global state in UnityAds, so it is cleared after each test to keep
     * the tests independent.
     */
    @After
    fun clearUser() = UnityAds.setUserIdentifier(null)

    @Test
    fun rewardedOffersRequestCarriesEveryField() {
        UnityAds.setUserIdentifier("u42")
        val params = AdRequestParams(
            AdRequestKind.REWARDED_OFFERS, com.unity3d.ads.AdFormat.REWARDED, "mu", MediationInfo("max", "1"), mapOf("a" to "1"),
        )
        // The store emits bytes "X", which are expected back under "E". The app set id "as1",
        // given as a String, is expected back as its UTF-8 ByteString.
        val ad = request(flowOf(c(ByteString.copyFromUtf8("X"))), "as1", null, params)
        assertSame(consent, ad.get("N"))
        assertSame(fetched, ad.get("y"))
        assertSame(current, ad.get("z"))
        assertSame(device, ad.get("A"))
        assertEquals(ByteString.copyFromUtf8("opp"), ad.get("B"))
        assertEquals("rv", ad.get("C"))
        assertEquals(ByteString.copyFromUtf8("X"), ad.get("E"))
        assertEquals(AdRequestType.AD_REQUEST_TYPE_REWARDED_OFFERS, ad.get("G"))
        assertEquals(AdFormat.AD_FORMAT_REWARDED, ad.get("I"))
        assertEquals(ByteString.copyFromUtf8("as1"), ad.get("F"))
        assertEquals("u42", ad.get("M"))
        assertEquals("mu", ad.get("J"))
        assertEquals(mapOf("a" to "1"), ad.get("K"))
        assertEquals("max", (ad.get("L") as Mediation).get("name"))
    }

    @Test
    fun bannerMetadataAndMissingInputsFallBack() {
        UnityAds.setUserIdentifier("u42")
        // Later checked with assertSame, so the exact built object is kept and passed in.
        val size = f.A().also { f.y(it.instance as f, 320); f.z(it.instance as f, 50) }.build() as f
        val banner = request(flowOf(c.getDefaultInstance()), null, size, null)
        assertEquals(AdRequestType.AD_REQUEST_TYPE_BANNER, banner.get("G"))
        assertSame(size, banner.get("H"))
        assertEquals(AdFormat.AD_FORMAT_BANNER, banner.get("I"))

        // Collecting this flow throws IOException. The test expects the stored bytes to fall back
        // to ByteString.EMPTY rather than the call failing.
        val failing = flow<c> { throw IOException("unreadable") }
        val plain = request(failing, null, null, null)
        // With no params and no metadata, the type falls back to fullscreen and the format to
        // unspecified.
        assertEquals(AdRequestType.AD_REQUEST_TYPE_FULLSCREEN, plain.get("G"))
        assertEquals(AdFormat.AD_FORMAT_UNSPECIFIED, plain.get("I"))
        assertEquals(ByteString.EMPTY, plain.get("E"))
        // The four keys filled in the rewarded-offers test must stay unset here, with no app set
        // id and no params, even though a user identifier is still set.
        listOf("F", "M", "J", "L").forEach { assertFalse(it, plain.has(it)) }
    }
}
