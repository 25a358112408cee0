// Stand-in for Minecraft 1.16.5's ActionResult (class_1269), written from Mantle's calls.
package net.minecraft;

public enum class_1269 {
    field_5812,
    field_5811,
    field_5814
}
