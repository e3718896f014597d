// Stand-in for androidx DataStore: only the flow of stored values.
package androidx.datastore.core

import kotlinx.coroutines.flow.Flow

class DataStore<T>(val data: Flow<T>)
