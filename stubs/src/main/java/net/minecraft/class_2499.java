// Stand-in for Minecraft 1.16.5's NbtList (class_2499), written from Mantle's calls: a list of compounds, each a map of tag names to values.
package net.minecraft;

import java.util.ArrayList;
import java.util.Map;

public class class_2499 extends ArrayList<Map<String, Object>> {
}
