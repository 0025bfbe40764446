// Stand-in for Forge.
package net.minecraftforge.event.entity.player;

public class PlayerEvent {
	/**
	 * Forge makes this a class extending PlayerEvent.
	 */
	public record PlayerLoggedOutEvent(net.minecraft.server.level.ServerPlayer getEntity) {
	}
}
