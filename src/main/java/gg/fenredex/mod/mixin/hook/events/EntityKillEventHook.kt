/*
 * Posts an EntityKillEvent when the client player kills something. For living entities it reads
 * entity tracker packets and flattens their tracked values into id/value pairs. The value whose id
 * matches the health id is parsed as a float. The event is posted when that health is at most 0
 * and the entity's last damage source, read through DamageableEntity, was caused by the client
 * player. The ender dragon is handled apart, when its phase changes to field_7068.
 */
package gg.fenredex.mod.mixin.hook.events

import gg.essential.universal.UMinecraft
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.events.EntityKillEvent
import gg.fenredex.mod.mixin.transformations.client.utils.Mixin_GetEntityHealth
import gg.fenredex.mod.utils.DamageableEntity
import gg.fenredex.mod.utils.TesterEnvironment
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1527
import net.minecraft.class_2739
import net.minecraft.class_638
import net.minecraft.class_746
import java.util.stream.Collectors

object EntityKillEventHook {

  /**
   * Plain id/value pair, so the health entry can be found by matching ids.
   */
  @Suppress("MemberVisibilityCanBePrivate")
  class TrackedValue(val id: Int, val value: Any?)

  fun getHealthId(): Int {
    return Mixin_GetEntityHealth.getHealth().method_12713()
  }

  val class_2739.entityId: Int
    get() = method_11807()

  /**
   * A null value list gives an empty list, so the health lookup below finds nothing and the update
   * is ignored.
   */
  val class_2739.customTrackedValues: List<TrackedValue>
    get() {
      val items = method_11809()
      return items?.stream()
        ?.map { TrackedValue(it.method_12797().method_12713(), it.method_12794()) }
        ?.collect(Collectors.toList()) ?: emptyList()
    }

  @JvmStatic
  fun handleEntityTrackerUpdate(world: class_638, packet: class_2739) {
    val entityId = packet.entityId
    val entity = world.method_8469(entityId)
    if (entity == null) {
      TesterEnvironment.printIfTester("EntityKillEventHook#handleEntityTrackerUpdate: entity is null!")
      return
    }
    if (entity !is class_1309) { // living entity
      return
    }

    val trackedValues = packet.customTrackedValues
    // getHealthId() runs again for each tracked value the predicate checks.
    val healthValue = trackedValues.firstOrNull { it.id == getHealthId() }
    if (healthValue == null) {
      return
    }

    // Parsed through its string form: a Float 20.0 becomes 20.0F, and anything non-numeric gives
    // null and no event.
    val health = healthValue.value?.toString()?.toFloatOrNull()
    if (health == null) {
      return
    }

    val lastDamageSource = (entity as DamageableEntity).`mantle$getLastDamageSource`()

    // If the health is greater than zero or
    // lastDamageSource is null
    // or lastDamageSource's causing entity is not the client player, ignore.
    if (health > 0F ||
      lastDamageSource?.method_5526() !is class_746) {
      // For example, health 0.0 or -2.0 goes on to post, while 0.5 returns here.
      return
    }

    // The type name is the text after the last dot of the type's string, with dots removed, so
    // "a.b.c" gives "c".
    TesterEnvironment.runIfTester {
      val type = entity.method_5864().toString()
        .substring(entity.method_5864().toString().lastIndexOf("."), entity.method_5864().toString().length)
        .replace(".", "")

      TesterEnvironment.print("EntityKillEventHook#handleEntityTrackerUpdate: EntityKillEvent posted, entityId=$entityId, name=$type")
    }
    Mantle.eventBus.post(EntityKillEvent(entity))
  }

  @JvmStatic
  fun handleEnderDragonDeath(phase: class_1527<*>) {
    // Phases are compared by method_6871 id, so only a change into field_7068 goes on.
    if (phase.method_6871() != class_1527.field_7068.method_6871()) {
      return
    }

    val world = UMinecraft.getWorld()
    if (world == null) {
      TesterEnvironment.printIfTester("EntityKillEventHook#handleEnderDragonDeath: world is null!")
      return
    }

    // If several dragons are loaded, only the first living one found is checked.
    val enderDragonEntity = world.method_18112()
      .firstOrNull { it is class_1309 && it.method_5864() == class_1299.field_6116 } as class_1309?
    if (enderDragonEntity == null) {
      TesterEnvironment.printIfTester("EntityKillEventHook#handleEnderDragonDeath: could not find ender dragon entity!")
      return
    }

    val lastDamageSource = (enderDragonEntity as DamageableEntity).`mantle$getLastDamageSource`()
    if (lastDamageSource == null) {
      TesterEnvironment.printIfTester("EntityKillEventHook#handleEnderDragonDeath: lastDamageSource is null!")
      return
    }

    // If lastDamageSource's causing entity is not the client player, ignore.
    if (lastDamageSource.method_5526() !is class_746) {
      return
    }

    Mantle.eventBus.post(EntityKillEvent(enderDragonEntity))
  }
}
