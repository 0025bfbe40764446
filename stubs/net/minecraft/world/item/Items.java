// Stand-in for Minecraft.
package net.minecraft.world.item;

public class Items {
	/**
	 * Minecraft holds Item objects here, not strings.
	 */
	public static final String f_42472_ = "diamond_helmet", f_42473_ = "diamond_chestplate", f_42474_ = "diamond_leggings", f_42475_ = "diamond_boots",
			f_42740_ = "shield", f_42411_ = "bow", f_42717_ = "crossbow", f_42383_ = "iron_sword", f_42388_ = "diamond_sword";
}
