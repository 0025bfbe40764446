/*
 * Places mobs at random spots around a centre point and returns how many joined the level.
 * Candidate types are gathered and filtered through canSpawnType first. Each requested mob then
 * gets up to NORMAL_POSITION_ATTEMPTS tries at a surface column with room for feet and head, and
 * takes a random candidate type. Its base max health is scaled, its health refilled and an
 * optional Speed effect set before it joins.
 */
package com.dradevik.mod.by.radchuk.neksterhordes;

import static com.dradevik.mod.by.radchuk.neksterhordes.NeksterHordesRuntime.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.registries.ForgeRegistries;

public final class NeksterHordesSpawner {
    private NeksterHordesSpawner() {
    }

    /**
     * Centres on the player's x and z in the player's level, using the NORMAL distance bounds.
     */
    public static int spawnForPlayer(ServerPlayer player, String mobArgument, int count, int healthMultiplier, int speedLevel) {
        return spawn(player.m_284548_(), player.m_20185_(), player.m_20189_(), NORMAL_MIN_DISTANCE, NORMAL_MAX_DISTANCE, mobArgument, count, healthMultiplier, speedLevel);
    }

    // Each mob stands minDistance to maxDistance blocks from the centre; "any" draws its type among those
    // that the bans leave. Returns how many spawned.
    public static int spawn(ServerLevel level, double centerX, double centerZ, int minDistance, int maxDistance,
            String mobArgument, int count, int healthMultiplier, int speedLevel) {
        List<EntityType<?>> types = new ArrayList<>();
        for (EntityType<?> type : mobArgument.equalsIgnoreCase("any") ? anyMobs(level) : Collections.singletonList(ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.m_135820_(mobArgument)))) {
            if (canSpawnType(type, level)) types.add(type);
        }
        int spawned = 0;
        // The isEmpty check ends at once with 0 when the bans leave no type. It also keeps
        // m_188503_ from being given a bound of 0.
        for (int i = 0; i < count && !types.isEmpty(); i++) {
            // A mob that finds no spot free for its feet and head is skipped.
            for (int attempt = 0; attempt < NORMAL_POSITION_ATTEMPTS; attempt++) {
                double angle = level.f_46441_.m_188500_() * 2.0D * Math.PI;
                // Distance is uniform between the bounds. With bounds 0 and 16 and a draw of 0.5
                // it is 8, and an angle of 0 then puts the mob 8 blocks along +x.
                double distance = minDistance + level.f_46441_.m_188500_() * (maxDistance - minDistance);
                double x = centerX + Math.cos(angle) * distance;
                double z = centerZ + Math.sin(angle) * distance;
                // Math.floor rather than a cast keeps negative coordinates in the right column:
                // -2.5 floors to -3, where (int) would give -2.
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
                BlockPos feet = new BlockPos((int) Math.floor(x), y, (int) Math.floor(z));
                if (!level.m_46859_(feet) || !level.m_46859_(feet.m_7494_())) continue;
                if (types.get(level.f_46441_.m_188503_(types.size())).m_20615_(level) instanceof Mob mob) {
                    mob.m_7678_(x, y, z, level.f_46441_.m_188501_() * 360.0F, 0.0F);
                    mob.m_6518_(level, level.m_6436_(feet), MobSpawnType.COMMAND, null, null);
                    AttributeInstance maxHealth = mob.m_21051_(Attributes.f_22276_);
                    // Multiplies the base value: a base of 20 with healthMultiplier 2 becomes 40.
                    maxHealth.m_22100_(maxHealth.m_22115_() * healthMultiplier);
                    // Refills health to the new maximum; otherwise the mob would keep its earlier
                    // health.
                    mob.m_21153_(mob.m_21233_());
                    // A speedLevel of 1 gives amplifier 0, the first level; a speedLevel of 0 adds
                    // no effect.
                    if (speedLevel > 0) mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, MobEffectInstance.f_267388_, speedLevel - 1));
                    // Forge fires EntityJoinLevelEvent here, for the runtime's upgrade and radius.
                    if (level.m_7967_(mob)) spawned++;
                }
                // A free spot ends the attempts even when no Mob results, so that request yields
                // nothing.
                break;
            }
        }
        return spawned;
    }
}
