// Stand-in for Forge.
package net.minecraftforge.event;

public class TickEvent {
	public enum Phase { START, END }

	/**
	 * Only the phase here; Forge also records tick type and side.
	 */
	public final Phase phase;

	TickEvent(Phase phase) { this.phase = phase; }

	public static class ServerTickEvent extends TickEvent {
		public ServerTickEvent(Phase phase) { super(phase); }
	}
}
