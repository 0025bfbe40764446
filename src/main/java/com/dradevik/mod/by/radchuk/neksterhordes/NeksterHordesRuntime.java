/*
 * Keeps server-wide horde state in static fields and reacts to Forge events: command registration,
 * server start and stop, player logout, server ticks and entities joining a level. Timed spawns
 * are stored per player UUID as AutoSpawnSettings. Each END-phase server tick counts them down,
 * passes due waves to NeksterHordesSpawner, and drops entries whose player is offline or whose
 * repetitions are used up. Mobs judged aggressive get their follow range set to the agro radius
 * and, in an upgrade mode, extra gear, with a persistent-data marker recording the applied mode.
 * Spawn filtering combines per-category and per-id bans; the category comes from classifying a
 * throwaway probe mob once per type.
 */
package com.dradevik.mod.by.radchuk.neksterhordes;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class NeksterHordesRuntime {
    /**
     * Assigned by categoryOf: the NeutralMob check wins over aggression, and any other
     * non-aggressive mob is PEACEFUL.
     */
    public enum SpawnCategory { NEUTRAL, AGRO, PEACEFUL }

    /**
     * NONE leaves gear alone, MEDIUM adds gear by difficulty-scaled chance, and UNREAL fills every
     * empty slot and enchants unenchanted items.
     */
    public enum MobUpgradeMode { NONE, MEDIUM, UNREAL }

    static final int NORMAL_MIN_DISTANCE = 20;
    static final int NORMAL_MAX_DISTANCE = 80;
    static final int NORMAL_POSITION_ATTEMPTS = 48;
    static final int CORDS_SEARCH_RADIUS = 16;
    /**
     * Key in the mob's persistent data holding the name of the last upgrade mode applied to it, so
     * a MEDIUM mob that joins again is not rolled a second time.
     */
    private static final String UPGRADE_MARKER = "NeksterHordesUpgradeMode";

    /**
     * Seeded with false for every category here and in start, so a lookup for any category finds a
     * value.
     */
    private static final EnumMap<SpawnCategory, Boolean> NO_SPAWN = new EnumMap<>(SpawnCategory.class);
    /**
     * Holds only true entries, because setNoSpawnMob removes the key rather than storing false.
     * Keys are the registry-key strings built in canSpawnType.
     */
    private static final Map<String, Boolean> NO_SPAWN_MOBS = new HashMap<>();
    /**
     * One schedule per player UUID; setting a new schedule replaces the old one.
     */
    private static final Map<UUID, AutoSpawnSettings> AUTO_SPAWNS = new HashMap<>();
    /**
     * Keyed by identity because each entity type is a single registered instance. Only non-null
     * results are stored.
     */
    private static final Map<EntityType<?>, SpawnCategory> CATEGORY_CACHE = new IdentityHashMap<>();
    /**
     * Filled lazily by the first anyMobs call and emptied by start and stop.
     */
    private static final List<EntityType<? extends Mob>> ANY_MOBS = new ArrayList<>();

    /**
     * Set by start and nulled by stop; the tick handler and setAgroRadius skip their work while it
     * is null.
     */
    private static MinecraftServer server;
    private static int agroRadius = 32;
    private static MobUpgradeMode mobUpgradeMode = MobUpgradeMode.NONE;

    static {
        for (SpawnCategory category : SpawnCategory.values()) NO_SPAWN.put(category, false);
    }

    private NeksterHordesRuntime() {
    }

    /**
     * Resets every setting, including the category bans and the radius, because static fields
     * outlive a server session within the same JVM.
     */
    public static void start(MinecraftServer minecraftServer) {
        server = minecraftServer;
        AUTO_SPAWNS.clear();
        NO_SPAWN_MOBS.clear();
        CATEGORY_CACHE.clear();
        ANY_MOBS.clear();
        for (SpawnCategory category : SpawnCategory.values()) NO_SPAWN.put(category, false);
        agroRadius = 32;
        mobUpgradeMode = MobUpgradeMode.NONE;
    }

    /**
     * Leaves the category bans, radius and upgrade mode as they were; the next start resets them.
     */
    public static void stop() {
        AUTO_SPAWNS.clear();
        NO_SPAWN_MOBS.clear();
        CATEGORY_CACHE.clear();
        ANY_MOBS.clear();
        server = null;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static int agroRadius() {
        return agroRadius;
    }

    public static MobUpgradeMode mobUpgradeMode() {
        return mobUpgradeMode;
    }

    public static void setNoSpawn(SpawnCategory category, boolean value) {
        NO_SPAWN.put(category, value);
    }

    /**
     * Boolean.TRUE.equals counts a missing entry as false.
     */
    public static boolean isNoSpawn(SpawnCategory category) {
        return Boolean.TRUE.equals(NO_SPAWN.get(category));
    }

    public static void setNoSpawnMob(String id, boolean value) {
        if (value) NO_SPAWN_MOBS.put(id, true);
        else NO_SPAWN_MOBS.remove(id);
    }

    public static boolean isNoSpawnMob(String id) {
        return Boolean.TRUE.equals(NO_SPAWN_MOBS.get(id));
    }

    public static void removeAutoSpawn(UUID uuid) {
        AUTO_SPAWNS.remove(uuid);
    }

    public static void setAutoSpawn(UUID uuid, AutoSpawnSettings settings) {
        AUTO_SPAWNS.put(uuid, settings);
    }

    public static void clearAutoSpawn() {
        AUTO_SPAWNS.clear();
    }

    /**
     * The stored radius is used for mobs that join later; already-loaded aggressive mobs are
     * updated at once only while a server is running.
     */
    public static void setAgroRadius(int radius) {
        agroRadius = radius;
        if (server != null) applyAgroRadiusToLoadedMobs(server, radius);
    }

    /**
     * The passed server is used directly and must be non-null unless the mode is NONE. Switching
     * to NONE changes only future joins and removes no gear already given.
     */
    public static void setMobUpgradeMode(MinecraftServer minecraftServer, MobUpgradeMode mode) {
        mobUpgradeMode = mode;
        if (mode != MobUpgradeMode.NONE) applyUpgradeToLoadedMobs(minecraftServer, mode);
    }

    @SubscribeEvent
    public static void onCommandsRegistered(RegisterCommandsEvent event) {
        NeksterHordesCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        start(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        stop();
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Stops the leaving player's timed spawns; the tick handler would also drop them once the
        // lookup fails.
        removeAutoSpawn(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END phases, so filtering on END makes each
        // schedule advance once per tick.
        if (event.phase != TickEvent.Phase.END || AUTO_SPAWNS.isEmpty() || server == null) return;
        // Removals are gathered and applied after the loop, since removing from the HashMap during
        // entrySet iteration would throw ConcurrentModificationException. The list is allocated
        // only when needed.
        List<UUID> toRemove = null;
        for (Map.Entry<UUID, AutoSpawnSettings> entry : AUTO_SPAWNS.entrySet()) {
            // A null result means the UUID has no online player, so the schedule is discarded.
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            if (player == null) {
                if (toRemove == null) toRemove = new ArrayList<>();
                toRemove.add(entry.getKey());
                continue;
            }
            // tick advances the countdown by one server tick and returns true when a wave is due.
            if (entry.getValue().tick()) {
                // count() is evaluated per wave, so a "random" count gives a new size every wave.
                NeksterHordesSpawner.spawnForPlayer(player, entry.getValue().mobArgument(), entry.getValue().count(), entry.getValue().healthMultiplier(), entry.getValue().speedLevel());
                if (entry.getValue().isFinished()) {
                    if (toRemove == null) toRemove = new ArrayList<>();
                    toRemove.add(entry.getKey());
                }
            }
        }
        if (toRemove != null) {
            for (UUID uuid : toRemove) AUTO_SPAWNS.remove(uuid);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || mob.m_9236_().m_5776_() || !isAggressiveMob(mob)) return;
        if (mobUpgradeMode != MobUpgradeMode.NONE) {
            String marker = mob.getPersistentData().m_128461_(UPGRADE_MARKER);
            // UNREAL is applied again on every join, while MEDIUM is applied only if the marker is
            // not already "MEDIUM". A MEDIUM mob that reloads keeps its earlier roll.
            if (mobUpgradeMode == MobUpgradeMode.UNREAL || !mobUpgradeMode.name().equals(marker)) {
                applyUpgrade(mob, mobUpgradeMode, mob.m_9236_().m_6436_(mob.m_20183_()));
                mob.getPersistentData().m_128359_(UPGRADE_MARKER, mobUpgradeMode.name());
            }
        }
        // The radius is applied on every join, whatever the upgrade mode.
        applyAgroRadius(mob, agroRadius);
    }

    private static void applyAgroRadiusToLoadedMobs(MinecraftServer minecraftServer, int radius) {
        // Walks every level and every entity loaded in it at call time.
        for (ServerLevel level : minecraftServer.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Mob mob && isAggressiveMob(mob)) applyAgroRadius(mob, radius);
            }
        }
    }

    /**
     * Unlike the join path, the marker is not checked, so switching to MEDIUM rolls again for
     * every loaded aggressive mob.
     */
    private static void applyUpgradeToLoadedMobs(MinecraftServer minecraftServer, MobUpgradeMode mode) {
        for (ServerLevel level : minecraftServer.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity instanceof Mob mob && isAggressiveMob(mob)) {
                    applyUpgrade(mob, mode, level.m_6436_(mob.m_20183_()));
                    mob.getPersistentData().m_128359_(UPGRADE_MARKER, mode.name());
                    applyAgroRadius(mob, agroRadius);
                }
            }
        }
    }

    /**
     * Neutral mobs are excluded even when they implement Enemy or are MONSTER category; otherwise
     * either test is enough.
     */
    public static boolean isAggressiveMob(Mob mob) {
        if (mob instanceof NeutralMob) return false;
        return mob instanceof Enemy || mob.m_6095_().m_20674_() == MobCategory.MONSTER;
    }

    /**
     * Returns null when the type cannot be built as a Mob. Such nulls are not cached, so those
     * types are probed again on each call. The probe is released through m_146870_ after
     * classification.
     */
    public static SpawnCategory categoryOf(EntityType<?> entityType, ServerLevel level) {
        SpawnCategory cached = CATEGORY_CACHE.get(entityType);
        if (cached != null) return cached;
        Mob probe = createProbe(entityType, level);
        if (probe == null) return null;
        SpawnCategory category;
        if (probe instanceof NeutralMob) category = SpawnCategory.NEUTRAL;
        else if (isAggressiveMob(probe)) category = SpawnCategory.AGRO;
        else category = SpawnCategory.PEACEFUL;
        probe.m_146870_();
        CATEGORY_CACHE.put(entityType, category);
        return category;
    }

    /**
     * The returned list is the shared cache itself, so a caller that changes it changes later
     * results. A type is kept only if it passes m_20654_, is not MISC and builds a Mob probe.
     */
    public static List<EntityType<? extends Mob>> anyMobs(ServerLevel level) {
        if (ANY_MOBS.isEmpty()) {
            for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
                if (type.m_20654_() && type.m_20674_() != MobCategory.MISC) {
                    Mob probe = createProbe(type, level);
                    if (probe != null) {
                        @SuppressWarnings("unchecked")
                        EntityType<? extends Mob> mobType = (EntityType<? extends Mob>) type;
                        ANY_MOBS.add(mobType);
                        probe.m_146870_();
                    }
                }
            }
        }
        return ANY_MOBS;
    }

    public static boolean canSpawnType(EntityType<?> type, ServerLevel level) {
        // A null type or a banned registry id is rejected before any probing is done.
        if (type == null || isNoSpawnMob(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(type)))) return false;
        SpawnCategory category = categoryOf(type, level);
        // A type whose probe fails has no category and is rejected.
        return category != null && !isNoSpawn(category);
    }

    /**
     * Any Throwable thrown while building a probe yields null, so one failing entity type only
     * excludes itself.
     */
    private static Mob createProbe(EntityType<?> type, ServerLevel level) {
        try {
            return type.m_20615_(level) instanceof Mob mob ? mob : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Mobs lacking the follow-range attribute are skipped; otherwise the radius is stored through
     * m_22100_.
     */
    private static void applyAgroRadius(Mob mob, int radius) {
        AttributeInstance followRange = mob.m_21051_(Attributes.f_22277_);
        if (followRange != null) followRange.m_22100_(radius);
    }

    private static void applyUpgrade(Mob mob, MobUpgradeMode mode, DifficultyInstance difficulty) {
        if (mode == MobUpgradeMode.MEDIUM) applyMediumEquipment(mob, difficulty);
        else if (mode == MobUpgradeMode.UNREAL) {
            applyUnrealEquipment(mob);
            enchantExistingEquipment(mob);
        }
    }

    private static void applyMediumEquipment(Mob mob, DifficultyInstance difficulty) {
        // Chance is 0.15 × the m_19056_ difficulty value × 3, capped at 1. A value of 1.0 gives
        // 0.45, and 2.5 gives 1.125, capped to 1.
        float armorChance = Math.min(1.0F, 0.15F * difficulty.m_19056_() * 3.0F);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Each empty armor slot rolls independently, and m_7252_ lets the mob refuse the item.
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && mob.m_6844_(slot).m_41619_() && mob.m_9236_().f_46441_.m_188501_() < armorChance) {
                ItemStack stack = armorFor(slot);
                if (mob.m_7252_(stack)) mob.m_8061_(slot, stack);
            }
        }
        // Weapon chance is 0.1 × difficulty × 3, so 0.3 at a difficulty value of 1.0.
        if (mob.m_6844_(EquipmentSlot.MAINHAND).m_41619_() && mob.m_9236_().f_46441_.m_188501_() < Math.min(1.0F, 0.1F * difficulty.m_19056_() * 3.0F)) {
            ItemStack weapon = weaponFor(mob, false);
            if (mob.m_7252_(weapon)) mob.m_8061_(EquipmentSlot.MAINHAND, weapon);
        }
        // Shield chance is 0.05 × difficulty × 3, so 0.15 at a difficulty value of 1.0.
        if (mob.m_6844_(EquipmentSlot.OFFHAND).m_41619_() && mob.m_9236_().f_46441_.m_188501_() < Math.min(1.0F, 0.05F * difficulty.m_19056_() * 3.0F)) {
            ItemStack shield = new ItemStack(Items.f_42740_);
            if (mob.m_7252_(shield)) mob.m_8061_(EquipmentSlot.OFFHAND, shield);
        }
    }

    /**
     * No randomness here: every empty armor and hand slot is filled if the mob accepts the item.
     */
    private static void applyUnrealEquipment(Mob mob) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && mob.m_6844_(slot).m_41619_()) {
                ItemStack stack = armorFor(slot);
                if (mob.m_7252_(stack)) mob.m_8061_(slot, stack);
            }
        }
        if (mob.m_6844_(EquipmentSlot.MAINHAND).m_41619_()) {
            ItemStack weapon = weaponFor(mob, true);
            if (mob.m_7252_(weapon)) mob.m_8061_(EquipmentSlot.MAINHAND, weapon);
        }
        if (mob.m_6844_(EquipmentSlot.OFFHAND).m_41619_()) {
            ItemStack shield = new ItemStack(Items.f_42740_);
            if (mob.m_7252_(shield)) mob.m_8061_(EquipmentSlot.OFFHAND, shield);
        }
    }

    /**
     * Non-armor slots give the empty stack; the callers here pass only armor slots.
     */
    private static ItemStack armorFor(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> new ItemStack(Items.f_42472_);
            case CHEST -> new ItemStack(Items.f_42473_);
            case LEGS -> new ItemStack(Items.f_42474_);
            case FEET -> new ItemStack(Items.f_42475_);
            default -> ItemStack.f_41583_;
        };
    }

    /**
     * Runs after applyUnrealEquipment, so newly given gear is enchanted too, at level 30, in every
     * slot including the hands. A stack is replaced only if the result is enchanted, so items that
     * took no enchantment stay as they were.
     */
    private static void enchantExistingEquipment(Mob mob) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = mob.m_6844_(slot);
            if (!stack.m_41619_() && !stack.m_41793_()) {
                ItemStack enchanted = EnchantmentHelper.m_220292_(mob.m_9236_().f_46441_, stack, 30, false);
                if (enchanted.m_41793_()) mob.m_8061_(slot, enchanted);
            }
        }
    }

    /**
     * CrossbowAttackMob is checked before RangedAttackMob, so a mob that is both gets the first
     * item. Only the melee choice depends on unreal.
     */
    private static ItemStack weaponFor(Mob mob, boolean unreal) {
        if (mob instanceof CrossbowAttackMob) return new ItemStack(Items.f_42717_);
        if (mob instanceof RangedAttackMob) return new ItemStack(Items.f_42411_);
        return new ItemStack(unreal ? Items.f_42388_ : Items.f_42383_);
    }

    /**
     * Mutable per-player schedule driven by onServerTick: a countdown in ticks plus the number of
     * waves left.
     */
    public static final class AutoSpawnSettings {
        private final String mobArgument;
        private final String countArgument;
        private final int healthMultiplier;
        private final int speedLevel;
        private final int periodSeconds;
        private int repetitionsRemaining;
        private long ticksRemaining;

        public AutoSpawnSettings(String mobArgument, String countArgument, int healthMultiplier, int speedLevel,
                                 int periodSeconds, int repetitions) {
            this.mobArgument = mobArgument;
            this.countArgument = countArgument;
            this.healthMultiplier = healthMultiplier;
            this.speedLevel = speedLevel;
            this.periodSeconds = periodSeconds;
            this.repetitionsRemaining = repetitions;
            // Seconds × 20 ticks; the long literal keeps large periods from overflowing int.
            this.ticksRemaining = periodSeconds * 20L;
        }

        public String mobArgument() {
            return mobArgument;
        }

        public String countArgument() {
            return countArgument;
        }

        /**
         * "random" in any letter case gives 5 plus 0..10, so 5 to 15 waves' worth of mobs. Any
         * other text is parsed, and a non-numeric string throws NumberFormatException inside the
         * tick handler.
         */
        public int count() {
            if (countArgument.equalsIgnoreCase("random")) {
                return 5 + ThreadLocalRandom.current().nextInt(11);
            }
            return Integer.parseInt(countArgument);
        }

        public int healthMultiplier() {
            return healthMultiplier;
        }

        public int speedLevel() {
            return speedLevel;
        }

        /**
         * With period 2 and repetitions 3, the first true comes on the 40th call and the countdown
         * resets to 40. After the third true, repetitionsRemaining is 0 and isFinished holds. A
         * schedule with zero or negative repetitions never fires.
         */
        public boolean tick() {
            if (repetitionsRemaining <= 0) return false;
            ticksRemaining--;
            if (ticksRemaining <= 0L) {
                ticksRemaining = periodSeconds * 20L;
                repetitionsRemaining--;
                return true;
            }
            return false;
        }

        public boolean isFinished() {
            return repetitionsRemaining <= 0;
        }
    }
}
