/*
 * A shared IO scope for cosmetic downloads, plus the identifier scheme: a cosmetic of type cape
 * with id 5 becomes mantle:cosmetics/cape-5.
 */
package gg.fenredex.mod.client.cosmetics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import net.minecraft.class_2960

val cosmeticDownloadScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

fun getIdPrefix(cosmetic: BaseCosmetic): String = cosmetic.type

fun getIdentifier(cosmetic: BaseCosmetic): class_2960 = class_2960("mantle", "cosmetics/${getIdPrefix(cosmetic)}-${cosmetic.id}")
