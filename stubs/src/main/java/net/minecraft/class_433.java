// Stand-in for Minecraft 1.16.5's GameMenuScreen (class_433), written from Mantle's calls.
package net.minecraft;

public class class_433 extends class_437 {
    private final boolean showMenu;

    public class_433(boolean showMenu) {
        this.showMenu = showMenu;
    }

    @Override
    public boolean method_25421() { return showMenu; }
}
