/*
 * Delivers the wardrobe as a read-only Set; as a plain class, instances compare by identity.
 */
package gg.fenredex.mod.client.events

import gg.fenredex.mod.client.user.BaseWardrobeItem

class WardrobeUpdateEvent(val wardrobe: Set<BaseWardrobeItem>)
