// Stand-in for Minecraft 1.16.5's ServerInfo (class_642), written from Mantle's calls.
package net.minecraft;

public class class_642 {
    public String field_3752;
    public String field_3761;

    public class_642(String name, String address) {
        this.field_3752 = name;
        this.field_3761 = address;
    }
}
