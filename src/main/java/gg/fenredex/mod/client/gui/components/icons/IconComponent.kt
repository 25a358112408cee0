/*
 * Base for every icon: each subclass passes an image resource path, which is loaded through one
 * shared cache and stretched to fill the container.
 */
package gg.fenredex.mod.client.gui.components.icons

import gg.essential.elementa.components.UIContainer
import gg.essential.elementa.components.UIImage
import gg.essential.elementa.constraints.FillConstraint
import gg.essential.elementa.constraints.InheritedColorConstraint
import gg.essential.elementa.dsl.*
import gg.essential.elementa.utils.ResourceCache

sealed class IconComponent(
    assetPath: String
) : UIContainer() {

    /**
     * The color is inherited from the parent, so setting this container's color tints the image.
     */
    private val image by UIImage.ofResourceCached(assetPath, iconResourceCache).constrain {
        this.width = FillConstraint()
        this.height = FillConstraint()
        this.color = InheritedColorConstraint()
    } childOf this

}

// One cache shared by all icons so loaded images are reused
internal val iconResourceCache = ResourceCache()
