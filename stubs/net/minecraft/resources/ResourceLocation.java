// Stand-in for Minecraft.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
	// "zombie" is minecraft:zombie; an id that vanilla refuses gives null.
	public static ResourceLocation m_135820_(String id) {
		return id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+") ? new ResourceLocation(id.contains(":") ? id.split(":")[0] : "minecraft", id.replaceAll(".*:", "")) : null;
	}
	public String toString() { return namespace + ":" + path; }
}
