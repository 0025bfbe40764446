/*
 * JUnit makes a new instance per test, so each test gets a fresh host whose output lands in a
 * buffer. run returns only what its own lines printed, and count turns list into the number of
 * matching entity lines. The player is never in the level's entity list, so a count of .* covers
 * only spawned mobs.
 */
package com.dradevik.mod.by.radchuk.neksterhordes;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import org.junit.jupiter.api.Test;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.Main;
import net.minecraft.world.entity.Entity;

// Drives the mod through the stand-in server, as the player types.
class NeksterHordesTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Main host = new Main(new PrintStream(out, true));

    private String run(String... lines) {
        out.reset();
        for (String line : lines) host.line(line);
        return out.toString();
    }

    // How many mobs that "list" shows match.
    private long count(String pattern) {
        return run("list").lines().filter(line -> line.matches(pattern)).count();
    }

    @Test
    void serverStopClearsAndStartResets() {
        run("hordes mobupgrade unreal", "hordes nospawnmob cow true", "stop");
        // stop must clear the mob ban, and a new host's start must leave the upgrade mode at NONE.
        assertFalse(NeksterHordesRuntime.isNoSpawnMob("minecraft:cow"));
        new Main(System.out);
        assertEquals(NeksterHordesRuntime.MobUpgradeMode.NONE, NeksterHordesRuntime.mobUpgradeMode());
    }

    @Test
    void spawnsAroundThePlayerOrAtCoordinates() {
        run("hordes spawn zombie 3 2 1");
        // A base of 20 times 2 gives 40 of 40, speedLevel 1 shows as speed 1, y is 64, and the
        // zombies carry no equipment.
        assertEquals(3, count(".*zombie .*y=64.*health 40 of 40, follow range 32, speed 1, \\[]"));
        // 50 within 30 means each zombie lies 20 to 80 blocks from the player at the origin.
        for (Entity mob : host.m_129783_().m_8583_()) assertEquals(50, Math.hypot(mob.m_20185_(), mob.m_20189_()), 30);
        host.m_129783_().m_8583_().clear();
        run("hordes spawncords 500 -300 \"minecraft:skeleton\" 2 1 0");
        assertEquals(2, count(".*skeleton.*"));
        for (Entity mob : host.m_129783_().m_8583_()) assertEquals(0, Math.hypot(mob.m_20185_() - 500, mob.m_20189_() + 300), 16);
    }

    @Test
    void autoSpawnFiresEachPeriodUntilItsRepetitionsEnd() {
        // A period of 2 seconds is 40 ticks, so nothing fires by tick 39 and the first random
        // batch lands at tick 40.
        run("hordes autospawn zombie random 1 0 2 3", "tick 39");
        assertEquals(0, count(".*"));
        run("tick 1");
        assertEquals(10, count(".*"), 5);
        run("tick 80");
        long all = count(".*");
        // By tick 120 all three repetitions have fired, so 200 more ticks add none; three batches
        // of about 10 give about 30.
        run("tick 200");
        assertEquals(all, count(".*"));
        assertEquals(30, all, 15);
    }

    @Test
    void autoSpawnEndsOnStopClearAndLogout() {
        for (String end : new String[] {"hordes autospawn stop", "hordes autospawn clear", "logout"}) {
            run("hordes autospawn zombie 1 1 0 1 1", end);
            // logout removed the player, so it is put back before a second of ticks, when the
            // ended entry would have fired.
            host.m_6846_().put(host.player.m_20148_(), host.player);
            run("tick 20");
        }
        assertEquals(0, count(".*"));
    }

    @Test
    void bansHoldForCategoriesAndMobs() {
        run("hordes nospawn neutral true", "hordes nospawn peaceful true", "hordes nospawnmob zombie true", "hordes spawn any 12 1 0");
        // With neutral, peaceful and zombie banned, any may only yield skeletons or pillagers.
        assertEquals(12, count(".*(skeleton|pillager) .*"));
        run("hordes nospawnmob zombie false", "hordes nospawn agro true");
        // Unbanning zombie does not help once the agro category is banned; the only output is the
        // failure line.
        assertEquals("No minecraft:zombie spawned\n", run("hordes spawn zombie 2 1 0"));
    }

    @Test
    void agroRadiusReachesLoadedAndNewAggressiveMobs() {
        run("hordes spawn zombie 2 1 0", "hordes agroradius 48", "hordes spawn zombie 1 1 0", "hordes spawn cow 1 1 0", "hordes agroradius -1");
        // Zombies from before and after agroradius 48 all get 48, the cow keeps 32, and -1 is
        // refused.
        assertEquals(3, count(".*zombie.*range 48.*"));
        assertEquals(1, count(".*cow.*range 32.*"));
    }

    @Test
    void mobUpgradeEquipsAggressiveMobs() {
        run("hordes spawn zombie 1 1 0", "hordes mobupgrade unreal", "hordes spawn skeleton 1 1 0", "hordes spawn pillager 1 1 0",
                "hordes spawn cow 1 1 0", "hordes mobupgrade none", "hordes spawn zombie 1 1 0");
        // Three are equipped: the skeleton, the pillager and the zombie already present when
        // unreal was set. The cow and the last zombie stay bare.
        assertEquals(3, count(".*\\[(diamond_sword|bow|crossbow) \\(enchanted\\), shield(, diamond_\\w+ \\(enchanted\\)){4}]"));
        assertEquals(2, count(".*\\[]"));
    }

    @Test
    void refusesWhatCannotRun() {
        assertEquals("Unknown mob: dragonn\nUnknown mob: any\nCount must be random or 1 or more: lots\n",
                run("hordes spawn dragonn 1 1 0", "hordes nospawnmob any true", "hordes autospawn cow lots 1 0 1 1", "tick 20"));
        assertEquals(0, count(".*"));
        // A level 0 source cannot reach hordes, so execute throws, and any printed line fails the
        // test.
        assertThrows(Exception.class, () -> host.dispatcher.execute("hordes agroradius 48", new CommandSourceStack(host, host.player, 0, line -> fail(line))));
    }
}
