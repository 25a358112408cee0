package gg.fenredex.mod.client.gui.components.store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val purchaseScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
