/*
 * One-shot asynchronous result holder that completes exactly once through setResult or
 * setException, with later completions ignored. Listeners added while pending are queued, then
 * posted to the main thread when the matching outcome arrives, and all queues are cleared
 * afterwards. A listener added after completion is posted at once if it matches the outcome and
 * otherwise dropped. Every state access is synchronized on the instance.
 */
package com.belrevo.android.libsupremaac.installreferrer

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class CustomTask<TResult> {

    private var isComplete = false
    private var result: TResult? = null
    private var exception: Exception? = null
    private val successListeners = mutableListOf<(TResult) -> Unit>()
    private val failureListeners = mutableListOf<(Exception) -> Unit>()
    /**
     * Each execute builds a Handler on the main looper and posts, so listeners always run later on
     * the main thread, never inline in the caller.
     */
    private val mainThreadExecutor: Executor = Executor { runnable -> Handler(Looper.getMainLooper()).post(runnable) }

    @Synchronized
    fun addOnSuccessListener(listener: (TResult) -> Unit): CustomTask<TResult> {
        if (isComplete && exception == null) {
            // TResult may itself be nullable, so the stored result is passed on unchecked
            @Suppress("UNCHECKED_CAST")
            mainThreadExecutor.execute { listener(result as TResult) }
        } else if (!isComplete) {
            successListeners.add(listener)
        }
        return this
    }

    @Synchronized
    fun addOnFailureListener(listener: (Exception) -> Unit): CustomTask<TResult> {
        if (isComplete && exception != null) {
            mainThreadExecutor.execute { listener(exception!!) }
        } else if (!isComplete) {
            failureListeners.add(listener)
        }
        return this
    }

    @Synchronized
    internal fun setResult(result: TResult) {
        // First completion wins, so a setResult after setException (or a repeat) does nothing.
        if (isComplete) return
        isComplete = true
        this.result = result
        for (listener in successListeners) {
            @Suppress("UNCHECKED_CAST")
            mainThreadExecutor.execute { listener(this.result as TResult) }
        }
        // Clearing discards the non-matching queue too, so a failure listener queued before
        // success never fires.
        clearListeners()
    }

    @Synchronized
    internal fun setException(exception: Exception) {
        if (isComplete) return
        isComplete = true
        this.exception = exception
        for (listener in failureListeners) {
            mainThreadExecutor.execute { listener(this.exception!!) }
        }
        clearListeners()
    }
    @Synchronized
    fun isSuccessful(): Boolean = isComplete && exception == null

    @Synchronized
    private fun clearListeners() {
        successListeners.clear()
        failureListeners.clear()
    }
}
