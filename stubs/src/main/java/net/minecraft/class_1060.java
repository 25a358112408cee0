// Stand-in for Minecraft 1.16.5's TextureManager (class_1060), written from Mantle's calls: textures by identifier.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_1060 implements class_1061 {
    private final Map<class_2960, class_1044> textures = new LinkedHashMap<>();
    private final List<class_1061> tickListeners = new ArrayList<>();
    private final class_3300 resourceManager;

    public class_1060(class_3300 resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void method_4616(class_2960 id, class_1044 texture) {
        // Any load failure throws here. The game instead logs an I/O failure and registers its
        // missing texture, and it crashes on other failures.
        try {
            texture.method_4625(resourceManager);
        } catch (Exception e) {
            throw new RuntimeException("Failed to load texture " + id, e);
        }
        class_1044 previous = textures.put(id, texture);
        if (previous != null && previous != texture) {
            tickListeners.remove(previous);
            previous.close();
        }
        if (texture instanceof class_1061 && !tickListeners.contains(texture)) tickListeners.add((class_1061) texture);
    }

    public @Nullable class_1044 method_4619(class_2960 id) { return textures.get(id); }

    public void method_4615(class_2960 id) {
        class_1044 texture = textures.remove(id);
        if (texture != null) {
            tickListeners.remove(texture);
            texture.close();
        }
    }

    public Map<class_2960, class_1044> getTextures() { return textures; }

    @Override
    public void method_4622() {
        for (class_1061 listener : new ArrayList<>(tickListeners)) listener.method_4622();
    }
}
