// Stand-in for Fabric API's PacketSender, written from Mantle's calls (a type only).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
