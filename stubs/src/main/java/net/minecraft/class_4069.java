// Stand-in for Minecraft 1.16.5's ParentElement (class_4069), written from Mantle's calls: input goes to the children.
package net.minecraft;

import java.util.List;
import org.jetbrains.annotations.Nullable;

public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();
    @Nullable class_364 method_25399();
    void method_20084(@Nullable class_364 focused);
    boolean method_25397();
    void method_25398(boolean dragging);

    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : method_25396()) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_20084(child);
                if (button == 0) method_25398(true);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        method_25398(false);
        // Children get the release in list order until one accepts, while Minecraft offers it only
        // to the child under the cursor.
        for (class_364 child : method_25396()) {
            if (child.method_25406(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    @Override
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        class_364 focused = method_25399();
        return focused != null && method_25397() && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double amount) {
        // Scrolling works the same way here, while Minecraft sends it only to the child under the
        // cursor.
        for (class_364 child : method_25396()) {
            if (child.method_25401(mouseX, mouseY, amount)) return true;
        }
        return false;
    }

    @Override
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_16803(int keyCode, int scanCode, int modifiers) {
        class_364 focused = method_25399();
        return focused != null && focused.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {
        class_364 focused = method_25399();
        return focused != null && focused.method_25400(chr, modifiers);
    }
}
