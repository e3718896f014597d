// Stand-in for Play services' connection result: status code 0 is success.
package com.google.android.gms.common

class ConnectionResult(val statusCode: Int) {
    fun isSuccess(): Boolean = statusCode == 0
}
