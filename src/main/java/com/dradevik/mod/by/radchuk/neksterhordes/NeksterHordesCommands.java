/*
 * Builds the permission-gated hordes command tree and sends each typed path either to the
 * runtime's settings or to the spawner. Each executes lambda sits at the end of one full argument
 * path, so a line that stops early reaches no command. Handlers check the mob id through mobId
 * first, then read their arguments and act. They answer through success or failure, and the 1 or 0
 * those return becomes the command's result.
 */
package com.dradevik.mod.by.radchuk.neksterhordes;

import static com.dradevik.mod.by.radchuk.neksterhordes.NeksterHordesRuntime.*;
import static com.mojang.brigadier.arguments.BoolArgumentType.*;
import static com.mojang.brigadier.arguments.IntegerArgumentType.*;
import static com.mojang.brigadier.arguments.StringArgumentType.*;
import static net.minecraft.commands.Commands.*;

import java.util.Locale;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class NeksterHordesCommands {
    private NeksterHordesCommands() {
    }

    /**
     * The two loops build the nospawn and mobupgrade branches beforehand, with one literal per
     * enum constant, because a loop cannot sit inside the chained builder below.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        var noSpawn = m_82127_("nospawn");
        for (SpawnCategory category : SpawnCategory.values()) {
            // Each pass has its own category variable, so every lambda keeps the constant of its
            // own literal. The reply reads the flag back through isNoSpawn rather than echoing the
            // argument.
            noSpawn.then(m_82127_(name(category)).then(m_82129_("value", bool()).executes(context -> {
                setNoSpawn(category, getBool(context, "value"));
                return success(context, "No spawn for " + name(category) + ": " + isNoSpawn(category));
            })));
        }
        var mobUpgrade = m_82127_("mobupgrade");
        for (MobUpgradeMode mode : MobUpgradeMode.values()) {
            mobUpgrade.then(m_82127_(name(mode)).executes(context -> {
                setMobUpgradeMode(context.getSource().m_81377_(), mode);
                return success(context, "Mob upgrade: " + name(mobUpgradeMode()));
            }));
        }
        // The requirement on the root covers every subcommand under it. spawncords takes x then z
        // with Integer.MIN_VALUE as the floor, so negative coordinates such as -300 pass.
        dispatcher.register(m_82127_("hordes").requires(source -> source.m_6761_(2))
                .then(m_82127_("spawn").then(horde(false)))
                .then(m_82127_("spawncords").then(m_82129_("x", integer(Integer.MIN_VALUE)).then(m_82129_("z", integer(Integer.MIN_VALUE)).then(horde(true)))))
                .then(m_82127_("autospawn")
                        .then(m_82127_("stop").executes(context -> {
                            // The entry is keyed by the caller's UUID, the same key that autoSpawn
                            // stores under.
                            removeAutoSpawn(context.getSource().m_81375_().m_20148_());
                            return success(context, "Your auto spawn stopped");
                        }))
                        .then(m_82127_("clear").executes(context -> {
                            clearAutoSpawn();
                            return success(context, "All auto spawns cleared");
                        }))
                        .then(m_82129_("mob", string()).then(m_82129_("count", word()).then(m_82129_("healthMultiplier", integer(1))
                                .then(m_82129_("speedLevel", integer(0)).then(m_82129_("periodSeconds", integer(0))
                                        .then(m_82129_("repetitions", integer(1)).executes(NeksterHordesCommands::autoSpawn))))))))
                .then(noSpawn)
                .then(m_82127_("nospawnmob").then(m_82129_("mob", string()).then(m_82129_("value", bool()).executes(context -> {
                    // Passing false refuses "any": it parses as minecraft:any, which the registry
                    // lacks, so the reply is "Unknown mob: any".
                    String id = mobId(context, false);
                    if (id == null) return 0;
                    setNoSpawnMob(id, getBool(context, "value"));
                    return success(context, "No spawn for " + id + ": " + isNoSpawnMob(id));
                }))))
                .then(m_82127_("agroradius").then(m_82129_("radius", integer(0, 2048)).executes(context -> {
                    // The argument type holds the radius to 0 through 2048, so a value such as -1
                    // never reaches setAgroRadius.
                    setAgroRadius(getInteger(context, "radius"));
                    return success(context, "Agro radius: " + agroRadius());
                })))
                .then(mobUpgrade));
    }

    /**
     * This is the shared tail of spawn and spawncords. All four arguments are required, with count
     * and healthMultiplier at least 1 and speedLevel at least 0.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> horde(boolean cords) {
        return m_82129_("mob", string()).then(m_82129_("count", integer(1)).then(m_82129_("healthMultiplier", integer(1))
                .then(m_82129_("speedLevel", integer(0)).executes(context -> spawn(context, cords)))));
    }

    private static int spawn(CommandContext<CommandSourceStack> context, boolean cords) throws CommandSyntaxException {
        var player = context.getSource().m_81375_();
        String id = mobId(context, true);
        if (id == null) return 0;
        int count = getInteger(context, "count");
        int healthMultiplier = getInteger(context, "healthMultiplier");
        int speedLevel = getInteger(context, "speedLevel");
        // For spawncords the centre is the typed x and z in the player's level, with 0 as the
        // minimum distance. Otherwise spawnForPlayer centres the horde on the player.
        int spawned = cords
                ? NeksterHordesSpawner.spawn(player.m_284548_(), getInteger(context, "x"), getInteger(context, "z"), 0, CORDS_SEARCH_RADIUS, id, count, healthMultiplier, speedLevel)
                : NeksterHordesSpawner.spawnForPlayer(player, id, count, healthMultiplier, speedLevel);
        // Because mobId normalises the id, three zombies placed give "Spawned 3 minecraft:zombie".
        // Bans, or a mob that finds no free spot, can leave the count at 0.
        return spawned > 0 ? success(context, "Spawned " + spawned + " " + id) : failure(context, "No " + id + " spawned");
    }

    private static int autoSpawn(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        var player = context.getSource().m_81375_();
        String id = mobId(context, true);
        if (id == null) return 0;
        // count is read as a word, not an integer, so a non-number such as random reaches
        // AutoSpawnSettings.
        String count = getString(context, "count");
        AutoSpawnSettings settings = new AutoSpawnSettings(id, count, getInteger(context, "healthMultiplier"),
                getInteger(context, "speedLevel"), getInteger(context, "periodSeconds"), getInteger(context, "repetitions"));
        // count() runs at each firing inside the server tick, so a count that it cannot read is refused here.
        try {
            // A count below 1 gets the same refusal as an unreadable one, so both 0 and lots are
            // answered with the count message and nothing is stored.
            if (settings.count() < 1) throw new NumberFormatException();
        } catch (NumberFormatException e) {
            return failure(context, "Count must be random or 1 or more: " + count);
        }
        setAutoSpawn(player.m_20148_(), settings);
        return success(context, "Auto spawn of " + count + " " + id + " set");
    }

    // The registry id of the typed mob, or "any" where allowed; else a failure line and null.
    private static String mobId(CommandContext<CommandSourceStack> context, boolean allowAny) {
        String argument = getString(context, "mob");
        if (allowAny && argument.equalsIgnoreCase("any")) return "any";
        // m_135820_ gives null for text that does not parse, and a bare path takes the minecraft
        // namespace. So zombie is stored and reported as minecraft:zombie.
        ResourceLocation key = ResourceLocation.m_135820_(argument);
        if (key != null && ForgeRegistries.ENTITY_TYPES.containsKey(key)) return key.toString();
        // The failure line is sent here, so callers only need to return 0 on null.
        failure(context, "Unknown mob: " + argument);
        return null;
    }

    private static String name(Enum<?> value) {
        return value.name().toLowerCase(Locale.ROOT);
    }

    private static int success(CommandContext<CommandSourceStack> context, String message) {
        context.getSource().m_288197_(() -> Component.m_237113_(message), true);
        return 1;
    }

    private static int failure(CommandContext<CommandSourceStack> context, String message) {
        context.getSource().m_81352_(Component.m_237113_(message));
        return 0;
    }
}
