// Stand-in for Minecraft.
package net.minecraft.world.effect;

/**
 * Minecraft's MobEffectInstance is a class holding a MobEffect.
 */
public record MobEffectInstance(String effect, int duration, int m_19564_) {
	public static final int f_267388_ = -1;
}
