package gg.fenredex.mod.client.notifications

import gg.essential.elementa.UIComponent
import gg.essential.elementa.dsl.boundTo
import gg.essential.elementa.dsl.percent

// The width of the given component, for use in other components' constraints
internal fun componentWidthConstraint(component: UIComponent) = 100.percent boundTo component
