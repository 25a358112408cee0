/*
 * Turns one key combination into a clipboard copy of diagnostic text. The key must be released
 * while a screen is open and that screen is a class_433. invoke checks every condition in one
 * expression, then builds a Markdown text from global managers, puts it on the system clipboard
 * and pushes a notification. The listener keeps no state, so every value is read fresh at the
 * moment of the key release.
 */
package gg.fenredex.mod.client

import dev.deftu.eventbus.invokers.Invoker

import gg.essential.universal.UDesktop
import gg.essential.universal.UKeyboard
import gg.essential.universal.UMinecraft
import gg.essential.universal.UScreen
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.isInScreen
import gg.fenredex.mod.client.utils.otherPlayers
import gg.fenredex.mod.client.utils.resolveServerName
import gg.fenredex.mod.client.utils.gamemode.UGameMode
import gg.fenredex.mod.utils.gameVersion
import gg.fenredex.mod.utils.hasEssential
import gg.fenredex.mod.utils.hasOptifine

import net.minecraft.class_433

class DebugInfoCopyListener : Invoker.SubscriberMethod
{
    // Ctrl+Shift+M released on the inventory screen copies debug info to the clipboard
    override fun invoke(event: Any?)
    {
        // The cast is unchecked, so this listener must be registered only for KeyboardInputEvent;
        // any other event object throws ClassCastException here.
        val keyboardEvent = event as KeyboardInputEvent

        // Matching RELEASE rather than PRESS or REPEAT means holding the keys copies once, when
        // they are let go. The ?.let ... == true form turns a null current screen into false
        // instead of failing.
        if (keyboardEvent.action == KeyboardAction.RELEASE
            && isInScreen()
            && UScreen.currentScreen?.let { it is class_433 } == true
            && keyboardEvent.code == UKeyboard.KEY_M
            && keyboardEvent.modifiers.ctrl
            && keyboardEvent.modifiers.shift
        )
        {
            Mantle.logger.info("Copying debug info to clipboard...")

            // The '##' headings and '**label:**' prefixes make the text render as Markdown
            // wherever it is pasted; each Boolean goes through toText() for display.
            val debugInfo = buildString {
                appendLine("## Account")
                appendLine("**Username:** ${UMinecraft.getMinecraft().method_1548().method_1676()}")
                appendLine("**UUID:** ${GameProfileWrapper.localProfile.id}")
                appendLine("**Mod Authenticated:** ${AuthenticationManager.isAuthenticated.toText()}")
                appendLine("**App Connected:** ${LocalConnectionManager.isConnected().toText()}")
                appendLine("**Cracked Status:** ${Mantle.isCrackedUser.toText()}")
                appendLine("## Instance")
                appendLine("**Version:** ${gameVersion}")
                appendLine("**Server Name:** ${resolveServerName()}")
                appendLine("**Mod Version:** ${MantleConstants.VERSION}")
                appendLine("## Session")
                appendLine("**Gamemode:** ${UGameMode.getCurrentGameMode().humanReadableName}")
                // with(UGameMode) brings toGameModes into scope for otherPlayers, and any() is
                // true as soon as one mode is creative. An empty player list gives false.
                appendLine("**Is with Creative Players:** ${with(UGameMode) { otherPlayers.toGameModes() }.any { gameMode -> gameMode.isCreative }.toText()}")
                appendLine("## Compatibility Checklist")
                appendLine("**Optifine:** ${hasOptifine().toText()}")
                appendLine("**Essential:** ${hasEssential().toText()}")
            }

            UDesktop.setClipboardString(debugInfo)
            // 10_000 ms keeps this notice up twice as long as the Notification default of 5000.
            NotificationManager.push(Notification("Debug Info Copied", "Copied debug info to your clipboard!", 10_000))
        }
    }
}
