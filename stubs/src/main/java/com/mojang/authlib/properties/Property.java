// Stand-in for authlib's Property, written from Mantle's calls.
package com.mojang.authlib.properties;

import org.jetbrains.annotations.Nullable;

public class Property {
    private final String name;
    private final String value;
    private final String signature;

    public Property(String name, String value) { this(name, value, null); }

    public Property(String name, String value, @Nullable String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    /**
     * There is no hasSignature or isSignatureValid here, unlike authlib's Property.
     */
    public @Nullable String getSignature() { return signature; }
}
