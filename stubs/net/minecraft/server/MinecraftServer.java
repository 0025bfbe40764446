// Stand-in for Minecraft.
package net.minecraft.server;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
	private final ServerLevel overworld = new ServerLevel();
	private final PlayerList playerList = new PlayerList();

	public ServerLevel m_129783_() { return overworld; }
	public PlayerList m_6846_() { return playerList; }
	/**
	 * Unlike Minecraft, lists the overworld alone.
	 */
	public List<ServerLevel> m_129785_() { return List.of(overworld); }
}
