// Stand-in for Minecraft.
package net.minecraft.world;

public record DifficultyInstance(float m_19056_) {
}
