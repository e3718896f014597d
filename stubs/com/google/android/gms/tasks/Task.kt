// Stand-in for Play services tasks: a finished task with its result or its failure, and its listeners.
package com.google.android.gms.tasks

class Task<T>(private val result: T?, private val exception: Exception? = null) {
    fun isSuccessful(): Boolean = exception == null

    fun getResult(): T? = result

    fun getException(): Exception? = exception
}

interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

interface OnFailureListener {
    fun onFailure(e: Exception)
}
