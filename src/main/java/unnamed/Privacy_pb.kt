package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/** The privacy state store of the file fileName, with the dispatcher its work runs on. */
class PrivacyProto(val networkClient: NetworkClient, val dispatcher: CoroutineDispatcher, val fileName: String)

fun PrivacyFsmFactory(networkClient: NetworkClient, dispatcher: CoroutineDispatcher, fileName: String): PrivacyProto =
    PrivacyProto(networkClient, dispatcher, fileName)
