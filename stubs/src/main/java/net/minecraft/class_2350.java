// Stand-in for Minecraft 1.16.5's Direction (class_2350): the six faces of a block or model element.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0),
    field_11036(0, 1, 0),
    field_11043(0, 0, -1),
    field_11035(0, 0, 1),
    field_11039(-1, 0, 0),
    field_11034(1, 0, 0);

    final int offsetX;
    final int offsetY;
    final int offsetZ;

    class_2350(int offsetX, int offsetY, int offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public int method_10148() { return offsetX; }
    public int method_10164() { return offsetY; }
    public int method_10165() { return offsetZ; }

    /**
     * This stub matches case-sensitively and throws on null, while Minecraft lowercases the name
     * and returns null for a null name.
     */
    public static class_2350 byName(String name) {
        switch (name) {
            case "down": return field_11033;
            case "up": return field_11036;
            case "north": return field_11043;
            case "south": return field_11035;
            case "west": return field_11039;
            case "east": return field_11034;
            default: return null;
        }
    }
}
