/*
 * Groups small client helpers: world and player queries, texture lookup, screen and game state
 * checks, thread hand-off, stopwatch timing, a server display name, and a repeating coroutine
 * task.
 */
package gg.fenredex.mod.client.utils

import com.google.common.base.Stopwatch
import gg.essential.universal.UMinecraft
import gg.essential.universal.UScreen
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_742

var isRealmsGuiDisabled: Boolean = false

/**
 * Returns an empty list when no world is loaded, and leaves out the local player.
 */
val otherPlayers: List<class_742>
    get() = UMinecraft.getWorld()?.method_18456()
        ?.filter { it != UMinecraft.getPlayer() } ?: listOf()

fun isTexturePresent(identifier: class_2960): Boolean {
    val textureManager = UMinecraft.getMinecraft().method_1531()
    return textureManager.method_4619(identifier) != null
}

fun isGameActive(): Boolean = UMinecraft.getMinecraft().method_1569()
fun isInScreen(): Boolean = UScreen.currentScreen != null

fun executeOnMainThread(callback: Runnable): Unit {
    UMinecraft.getMinecraft().execute(callback)
}

fun Stopwatch.asMillis(): Long {
    return elapsed(TimeUnit.MILLISECONDS)
}

// Uses the server address when the server entry still has a default name
fun resolveServerName(): String {
    val client = class_310.method_1551()

    var serverName: String
    val serverInfo = client.method_1558()

    // A custom entry name in field_3752 is kept; only the two default names fall back to
    // field_3761, and with no entry, or when method_1542 is true, the result is Singleplayer.
    if (!client.method_1542() && serverInfo != null) {
        serverName =
            if (serverInfo.field_3752 == "Minecraft Server" || serverInfo.field_3752 == "Singleplayer") {
                serverInfo.field_3761
            } else {
                serverInfo.field_3752
            }
    } else {
        serverName = "Singleplayer"
    }

    return serverName
}

// Runs the task after the delay, then once every period, counted from the start of each run
fun scheduleAtFixedRate(scope: CoroutineScope, unit: TimeUnit, initialDelay: Long, period: Long, task: () -> Unit): Job =
    scope.launch {
        delay(unit.toMillis(initialDelay))
        while (isActive) {
            val start = System.currentTimeMillis()
            task()
            // Subtracts the task's run time from the period, e.g. a 1000 ms period with a 300 ms
            // run waits 700; a run longer than the period gives a negative delay, which returns at
            // once.
            delay(unit.toMillis(period) - (System.currentTimeMillis() - start))
        }
    }
