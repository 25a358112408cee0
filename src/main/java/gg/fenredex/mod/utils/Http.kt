/*
 * Provides one shared OkHttpClient plus helpers for its requests. The client follows redirects,
 * uses SslLoader's socket factory and trust manager, and waits at most 30 seconds to connect or
 * read. executeAsync turns OkHttp's callback into a suspend call, and withAuth adds the mod's
 * Authorization header.
 */
package gg.fenredex.mod.utils

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

val commonHttpClient: OkHttpClient = OkHttpClient.Builder()
    .followRedirects(true)
    .sslSocketFactory(SslLoader.ctx.socketFactory, SslLoader.trustManager)
    .connectTimeout(30, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .build()

// Suspends until the call completes; cancelling the coroutine cancels the call
suspend fun Call.executeAsync(): Response = suspendCancellableCoroutine { cont ->
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (!cont.isCancelled) {
                cont.resumeWithException(e)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            // A response that arrives after cancellation is closed
            if (!cont.isCancelled) {
                // If cancellation races with this resume, the lambda closes the response so its
                // body is not leaked.
                cont.resume(response) { _, value, _ -> value.close() }
            } else response.close()
        }
    })
    cont.invokeOnCancellation {
        // cancel() runs from the cancellation handler, so any exception it throws is swallowed
        // here.
        runCatching { cancel() }
    }
}

fun Request.Builder.withAuth(token: String) = addHeader("Authorization", "Mod $token")
