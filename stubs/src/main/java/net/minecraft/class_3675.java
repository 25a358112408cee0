// Stand-in for Minecraft 1.16.5's InputUtil (class_3675), written from Mantle's calls.
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668,
        field_1671,
        field_1672
    }
}
