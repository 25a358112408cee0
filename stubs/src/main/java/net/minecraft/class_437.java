// Stand-in for Minecraft 1.16.5's Screen (class_437), written from Mantle's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 extends class_362 implements class_4893, class_4068 {
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected final List<class_364> field_22786 = new ArrayList<>();

    protected class_437() {
    }

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        // Focus is not reset here, unlike Minecraft, which also clears the focused child on init.
        this.field_22786.clear();
        this.method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {
    }

    public void method_25410(class_310 client, int width, int height) {
        this.method_25423(client, width, height);
    }

    public void method_25432() {
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        for (class_364 child : field_22786) {
            if (child instanceof class_4068) ((class_4068) child).method_25394(matrices, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && this.method_25422()) {
            this.method_25419();
            return true;
        }
        // Tab is not handled here, while Minecraft uses it to move focus between children.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean method_25422() { return true; }

    public static boolean method_25441() { return class_310.method_1551().field_1774.controlDown; }

    public void method_25419() {
        this.field_22787.method_1507(null);
    }

    public boolean method_25421() { return true; }

    @Override
    public void method_25393() {
    }

    @Override
    public List<? extends class_364> method_25396() { return field_22786; }
}
