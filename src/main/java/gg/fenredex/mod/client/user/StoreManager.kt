package gg.fenredex.mod.client.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

private val storeFetchScope = CoroutineScope(Dispatchers.IO)
