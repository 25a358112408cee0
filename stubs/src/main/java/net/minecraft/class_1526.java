// Stand-in for Minecraft 1.16.5's PhaseManager (class_1526): the ender dragon's current phase.
package net.minecraft;

public class class_1526 {
    private class_1527<?> phase = class_1527.field_7069;

    public void method_6863(class_1527<?> type) { this.phase = type; }

    public class_1527<?> getPhaseType() { return phase; }
}
