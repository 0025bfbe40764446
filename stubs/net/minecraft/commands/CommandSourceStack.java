// Stand-in for Minecraft.
package net.minecraft.commands;

import java.util.function.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer m_81377_, ServerPlayer player, int permissionLevel, Consumer<String> output) {
	public ServerPlayer m_81375_() throws CommandSyntaxException {
		if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}
	/**
	 * Ignores broadcast; Minecraft also relays such messages to operators.
	 */
	public void m_288197_(Supplier<Component> message, boolean broadcast) { output.accept(message.get().getString()); }
	public void m_81352_(Component message) { output.accept(message.getString()); }
	public boolean m_6761_(int level) { return permissionLevel >= level; }
}
