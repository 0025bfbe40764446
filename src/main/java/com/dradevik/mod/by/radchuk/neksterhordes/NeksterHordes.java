/*
 * Hooks the runtime class's static event handlers onto the Forge event bus as soon as the mod is
 * constructed.
 */
package com.dradevik.mod.by.radchuk.neksterhordes;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

@Mod("neksterhordes")
public final class NeksterHordes {
    public NeksterHordes() {
        MinecraftForge.EVENT_BUS.register(NeksterHordesRuntime.class);
    }
}
