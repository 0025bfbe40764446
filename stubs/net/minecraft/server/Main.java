// Stand-in for the dedicated server: loads the mod and reads typed lines.
package net.minecraft.server;

import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;

import java.io.PrintStream;
import java.util.Scanner;
import com.dradevik.mod.by.radchuk.neksterhordes.NeksterHordes;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.*;
import net.minecraftforge.event.TickEvent.*;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.*;

public class Main extends MinecraftServer {
	public final ServerPlayer player = new ServerPlayer(m_129783_());
	public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private final PrintStream out;

	public Main(PrintStream out) {
		this.out = out;
		new NeksterHordes();
		EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
		EVENT_BUS.post(new ServerStartedEvent(this));
		player.m_7678_(0, 64, 0, 0, 0);
		// Unlike Minecraft, the player joins only the player list, never the level's entities, and
		// no login event is posted.
		m_6846_().put(player.m_20148_(), player);
	}

	public static void main(String[] args) {
		var host = new Main(System.out);
		var in = new Scanner(System.in);
		while (host.line(in.hasNextLine() ? in.nextLine().trim() : "stop")) {
		}
	}

	// False once the server stops.
	public boolean line(String line) {
		if (line.equals("stop")) EVENT_BUS.post(new ServerStoppingEvent());
		else if (line.equals("list")) m_129783_().m_8583_().forEach(out::println);
		else if (line.startsWith("tick ")) for (int i = Integer.parseInt(line.substring(5)); i > 0; i--) {
			// Ticks only post events here; Minecraft also updates the world.
			EVENT_BUS.post(new ServerTickEvent(Phase.START));
			EVENT_BUS.post(new ServerTickEvent(Phase.END));
		}
		else if (line.equals("logout")) {
			EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
			m_6846_().remove(player.m_20148_());
		} else try {
			dispatcher.execute(line.replaceFirst("^/", ""), new CommandSourceStack(this, player, 4, out::println));
		} catch (CommandSyntaxException e) {
			out.println(e.getMessage());
		}
		return !line.equals("stop");
	}
}
