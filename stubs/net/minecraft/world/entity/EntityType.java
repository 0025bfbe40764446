// Stand-in for Minecraft.
package net.minecraft.world.entity;

/**
 * Minecraft's EntityType is a class, not a record.
 */
public record EntityType<T extends Entity>(java.util.function.Supplier<T> factory, MobCategory m_20674_, float maxHealth) {
	public T m_20615_(net.minecraft.server.level.ServerLevel level) {
		T entity = factory.get();
		entity.type = this;
		entity.level = level;
		entity.maxHealth.m_22100_(maxHealth);
		entity.health = maxHealth;
		return entity;
	}
	public boolean m_20654_() { return true; }
}
