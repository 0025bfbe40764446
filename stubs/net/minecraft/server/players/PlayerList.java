// Stand-in for Minecraft.
package net.minecraft.server.players;

import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

/**
 * Minecraft's PlayerList is no HashMap.
 */
public class PlayerList extends java.util.HashMap<UUID, ServerPlayer> {
	public ServerPlayer m_11259_(UUID uuid) { return get(uuid); }
}
