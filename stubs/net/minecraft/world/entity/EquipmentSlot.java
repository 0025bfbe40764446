// Stand-in for Minecraft.
package net.minecraft.world.entity;

public enum EquipmentSlot {
	MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

	public enum Type { HAND, ARMOR }

	public Type m_20743_() { return ordinal() < 2 ? Type.HAND : Type.ARMOR; }
}
