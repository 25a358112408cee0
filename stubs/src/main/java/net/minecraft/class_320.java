// Stand-in for Minecraft 1.16.5's Session (class_320), written from Mantle's calls: offline only.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_320 {
    private final String username;
    private final UUID uuid;

    public class_320(String username) {
        this.username = username;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
    }

    public String method_1676() { return username; }

    /**
     * Always "0" here, while Minecraft returns the access token given to the session.
     */
    public String method_1674() { return "0"; }

    public GameProfile method_1677() { return new GameProfile(uuid, username); }
}
