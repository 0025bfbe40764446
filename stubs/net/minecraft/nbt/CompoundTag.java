// Stand-in for Minecraft.
package net.minecraft.nbt;

/**
 * Minecraft's CompoundTag is no HashMap and holds typed tags.
 */
public class CompoundTag extends java.util.HashMap<String, String> {
	public String m_128461_(String key) { return getOrDefault(key, ""); }
	public void m_128359_(String key, String value) { put(key, value); }
}
