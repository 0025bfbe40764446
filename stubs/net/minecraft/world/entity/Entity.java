// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

// Entity, with the parts of LivingEntity and Mob that are called.
public class Entity {
	EntityType<?> type;
	protected ServerLevel level;
	final AttributeInstance maxHealth = new AttributeInstance(20);
	final AttributeInstance followRange = new AttributeInstance(32);
	float health;
	final UUID uuid = UUID.randomUUID();
	final CompoundTag persistentData = new CompoundTag();
	MobEffectInstance speed;
	final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	double x, y, z;

	public UUID m_20148_() { return uuid; }
	public ServerLevel m_9236_() { return level; }
	public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
	public EntityType<?> m_6095_() { return type; }
	public void m_146870_() { level.m_8583_().remove(this); }
	/**
	 * Rotations are dropped here; Minecraft also sets them.
	 */
	public void m_7678_(double x, double y, double z, float yRot, float xRot) { this.x = x; this.y = y; this.z = z; }
	public double m_20185_() { return x; }
	public double m_20189_() { return z; }
	public CompoundTag getPersistentData() { return persistentData; }
	/**
	 * Any attribute but max health gives follow range here; Minecraft keeps one instance per
	 * attribute.
	 */
	public AttributeInstance m_21051_(String attribute) { return attribute.equals(Attributes.f_22276_) ? maxHealth : followRange; }
	public boolean m_7292_(MobEffectInstance effect) { speed = effect; return true; }
	public void m_21153_(float health) { this.health = Math.min(health, m_21233_()); }
	public float m_21233_() { return (float) maxHealth.m_22115_(); }
	public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
	public boolean m_7252_(ItemStack stack) { return true; }
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public String toString() {
		return String.format("%s at %s, health %.0f of %.0f, follow range %.0f, speed %d, %s", ForgeRegistries.ENTITY_TYPES.getKey(type), m_20183_(), health,
				maxHealth.m_22115_(), followRange.m_22115_(), speed == null ? 0 : speed.m_19564_() + 1, equipment.values());
	}
	// Vanilla's own spawn preparation is left out.
	public void m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, Object spawnData, CompoundTag tag) {}
}
