// Stand-in for Minecraft.
package net.minecraft.world.item;

/**
 * Minecraft's ItemStack is a mutable class with an Item and count.
 */
public record ItemStack(String item, boolean m_41793_) {
	public static final ItemStack f_41583_ = new ItemStack(null);

	public ItemStack(String item) { this(item, false); }
	public boolean m_41619_() { return item == null; }
	public String toString() { return item + (m_41793_ ? " (enchanted)" : ""); }
}
