// Stand-in for Play services' connection result: status code 0 is success.
package com.google.android.gms.common

class ConnectionResult(val statusCode: Int) {
    fun b(): Boolean = statusCode == 0
}
