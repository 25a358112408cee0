package gg.fenredex.mod.client.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val fetchUserScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
private val cosmeticCacheCheckScope = CoroutineScope(Dispatchers.IO)
