package gg.fenredex.mod.client.gui.components.icons

import gg.essential.elementa.utils.ResourceCache

// One cache shared by all icons so loaded images are reused
internal val iconResourceCache = ResourceCache()
