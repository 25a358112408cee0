// Stand-in for Minecraft 1.16.5's JsonUnbakedModel (class_793), written from Mantle's calls: model JSON read with Gson, baked to one quad per element face.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Reader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class class_793 implements class_1100 {
    private final List<Element> elements;
    private final Map<String, String> textureMap;

    private class_793(List<Element> elements, Map<String, String> textureMap) {
        this.elements = elements;
        this.textureMap = textureMap;
    }

    private static final class Face {
        final String texture;
        final float[] uv;

        Face(String texture, float[] uv) {
            this.texture = texture;
            this.uv = uv;
        }
    }

    private static final class Element {
        final float[] from;
        final float[] to;
        final Map<class_2350, Face> faces = new EnumMap<>(class_2350.class);

        Element(float[] from, float[] to) {
            this.from = from;
            this.to = to;
        }
    }

    private static float[] floats(JsonArray array) {
        float[] values = new float[array.size()];
        for (int i = 0; i < values.length; i++) values[i] = array.get(i).getAsFloat();
        return values;
    }

    /**
     * Only textures and elements are read; parent models, rotation, tint, cullface and display
     * settings are ignored, all of which Minecraft's reader handles.
     */
    public static class_793 method_3437(Reader reader) {
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        Map<String, String> textures = new HashMap<>();
        if (json.has("textures")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("textures").entrySet()) {
                textures.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        List<Element> elements = new ArrayList<>();
        if (json.has("elements")) {
            for (JsonElement item : json.getAsJsonArray("elements")) {
                JsonObject object = item.getAsJsonObject();
                Element element = new Element(floats(object.getAsJsonArray("from")), floats(object.getAsJsonArray("to")));
                if (object.has("faces")) {
                    for (Map.Entry<String, JsonElement> entry : object.getAsJsonObject("faces").entrySet()) {
                        class_2350 direction = class_2350.byName(entry.getKey());
                        // This throws an IllegalArgumentException, where Minecraft's reader throws
                        // a JsonParseException for an unknown face.
                        if (direction == null) throw new IllegalArgumentException("Unknown face: " + entry.getKey());
                        JsonObject face = entry.getValue().getAsJsonObject();
                        float[] uv = face.has("uv") ? floats(face.getAsJsonArray("uv")) : null;
                        element.faces.put(direction, new Face(face.get("texture").getAsString(), uv));
                    }
                }
                elements.add(element);
            }
        }
        return new class_793(elements, textures);
    }

    private String resolveTexture(String name) {
        for (int depth = 0; name.startsWith("#") && depth < 16; depth++) {
            name = textureMap.getOrDefault(name.substring(1), "missingno");
        }
        return name;
    }

    @Override
    public class_1087 method_4753(class_1088 loader, Function<class_4730, class_1058> textureGetter, class_3665 settings, class_2960 id) {
        List<class_777> quads = new ArrayList<>();
        class_1058 particle = textureGetter.apply(new class_4730(class_1059.field_5275, new class_2960(resolveTexture("#particle"))));
        for (Element element : elements) {
            for (Map.Entry<class_2350, Face> entry : element.faces.entrySet()) {
                Face face = entry.getValue();
                class_1058 sprite = textureGetter.apply(new class_4730(class_1059.field_5275, new class_2960(resolveTexture(face.texture))));
                quads.add(bakeFace(element, entry.getKey(), face, sprite));
            }
        }
        return new class_1093(quads, particle);
    }

    private static class_777 bakeFace(Element element, class_2350 direction, Face face, class_1058 sprite) {
        float x1 = element.from[0] / 16, y1 = element.from[1] / 16, z1 = element.from[2] / 16;
        float x2 = element.to[0] / 16, y2 = element.to[1] / 16, z2 = element.to[2] / 16;
        float[][] corners;
        switch (direction) {
            case field_11033: corners = new float[][] {{x1, y1, z2}, {x1, y1, z1}, {x2, y1, z1}, {x2, y1, z2}}; break;
            case field_11036: corners = new float[][] {{x1, y2, z1}, {x1, y2, z2}, {x2, y2, z2}, {x2, y2, z1}}; break;
            case field_11043: corners = new float[][] {{x2, y2, z1}, {x2, y1, z1}, {x1, y1, z1}, {x1, y2, z1}}; break;
            case field_11035: corners = new float[][] {{x1, y2, z2}, {x1, y1, z2}, {x2, y1, z2}, {x2, y2, z2}}; break;
            case field_11039: corners = new float[][] {{x1, y2, z1}, {x1, y1, z1}, {x1, y1, z2}, {x1, y2, z2}}; break;
            default: corners = new float[][] {{x2, y2, z2}, {x2, y1, z2}, {x2, y1, z1}, {x2, y2, z1}}; break;
        }
        // A missing uv gives the full 0-16 square here, while Minecraft derives the default from
        // the element's from and to bounds.
        float[] uv = face.uv != null ? face.uv : new float[] {0, 0, 16, 16};
        float[][] uvs = {{uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}};
        int normal = (direction.offsetX * 127 & 0xFF) | ((direction.offsetY * 127 & 0xFF) << 8) | ((direction.offsetZ * 127 & 0xFF) << 16);
        int[] data = new int[32];
        for (int i = 0; i < 4; i++) {
            data[i * 8] = Float.floatToRawIntBits(corners[i][0]);
            data[i * 8 + 1] = Float.floatToRawIntBits(corners[i][1]);
            data[i * 8 + 2] = Float.floatToRawIntBits(corners[i][2]);
            data[i * 8 + 3] = -1;
            data[i * 8 + 4] = Float.floatToRawIntBits(sprite.method_4580(uvs[i][0]));
            data[i * 8 + 5] = Float.floatToRawIntBits(sprite.method_4570(uvs[i][1]));
            data[i * 8 + 6] = 0;
            data[i * 8 + 7] = normal;
        }
        // Tint index is always -1 and shading is always on, while Minecraft takes these from the
        // face and the element.
        return new class_777(data, -1, direction, sprite, true);
    }
}
