// Stand-in for the shaded protobuf's base message type.
package androidx.datastore.preferences.protobuf

open class a
