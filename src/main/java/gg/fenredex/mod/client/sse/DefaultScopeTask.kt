/*
 * Adapts a CoroutineScope-receiver block into a function that takes the scope and runs the block
 * on it.
 */
package gg.fenredex.mod.client.sse

import kotlinx.coroutines.CoroutineScope

internal class DefaultScopeTask(
    private val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.block()
    }
}
