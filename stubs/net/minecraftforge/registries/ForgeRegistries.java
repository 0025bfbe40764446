// Stand-in for Forge.
package net.minecraftforge.registries;

import static net.minecraft.world.entity.MobCategory.*;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.*;

public class ForgeRegistries {
	public static final Registry<EntityType<?>> ENTITY_TYPES = new Registry<>();

	static {
		// Only these seven types are registered, unlike Forge's registry, which holds every
		// vanilla and modded type.
		type("zombie", Zombie::new, MONSTER, 20);
		type("skeleton", Skeleton::new, MONSTER, 20);
		type("pillager", Pillager::new, MONSTER, 24);
		// Enderman and wolf share one class here, unlike Minecraft's separate classes.
		type("enderman", Neutral::new, MONSTER, 40);
		type("wolf", Neutral::new, CREATURE, 8);
		type("cow", Mob::new, CREATURE, 10);
		type("armor_stand", Entity::new, MISC, 20);
	}

	static <T extends Entity> void type(String path, Supplier<T> factory, MobCategory category, float maxHealth) {
		ENTITY_TYPES.put(new ResourceLocation("minecraft", path), new EntityType<>(factory, category, maxHealth));
	}

	// Forge's IForgeRegistry.
	public static class Registry<V> extends LinkedHashMap<ResourceLocation, V> {
		public Collection<V> getValues() { return values(); }
		public V getValue(ResourceLocation key) { return get(key); }
		public ResourceLocation getKey(V value) {
			for (var entry : entrySet()) if (entry.getValue() == value) return entry.getKey();
			return null;
		}
	}

	static class Zombie extends Mob implements Enemy {}
	static class Skeleton extends Mob implements Enemy, RangedAttackMob {}
	static class Pillager extends Mob implements Enemy, CrossbowAttackMob {}
	static class Neutral extends Mob implements NeutralMob {}
}
