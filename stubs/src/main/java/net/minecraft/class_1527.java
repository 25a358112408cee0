// Stand-in for Minecraft 1.16.5's PhaseType (class_1527), written from Mantle's calls.
package net.minecraft;

public class class_1527<T extends class_1521> {
    public static final class_1527<class_1521> field_7069 = new class_1527<>(0, "HoldingPattern");
    public static final class_1527<class_1521> field_7068 = new class_1527<>(9, "Dying");
    private final int id;
    private final String name;

    private class_1527(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int method_6871() { return id; }

    @Override
    public String toString() { return name + " (#" + id + ")"; }
}
