// Stand-in for Minecraft.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.Entity {
	/**
	 * Minecraft's constructor also needs the server and a game profile.
	 */
	public ServerPlayer(ServerLevel level) { this.level = level; }
	public ServerLevel m_284548_() { return level; }
}
