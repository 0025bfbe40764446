// Stand-in for Minecraft.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel {
	public final RandomSource f_46441_ = new RandomSource();
	private final List<Entity> entities = new ArrayList<>();

	public boolean m_5776_() { return false; }
	public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(1.5F); }
	/**
	 * Fixed here: 64 for every column, and true from y 64 up; Minecraft reads the world.
	 */
	public int m_6924_(Heightmap.Types type, int x, int z) { return 64; }
	public boolean m_46859_(BlockPos pos) { return pos.y() >= 64; }
	public boolean m_7967_(Entity entity) {
		MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity));
		return entities.add(entity);
	}
	public List<Entity> m_8583_() { return entities; }
}
