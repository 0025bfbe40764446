// Stand-in for Minecraft.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
	/**
	 * Random, level and treasure are ignored here; Minecraft draws enchantments from them.
	 */
	public static ItemStack m_220292_(net.minecraft.util.RandomSource random, ItemStack stack, int level, boolean treasure) { return new ItemStack(stack.item(), !stack.item().equals("shield")); }
}
