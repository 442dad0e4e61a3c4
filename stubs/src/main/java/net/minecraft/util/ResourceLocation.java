/*
 * Stands in for the game's class of the same name; not part of the mod. A resource's domain and its
 * path within that domain.
 */
package net.minecraft.util;

public class ResourceLocation {
	private final String path;
	
	public ResourceLocation(String domain, String path) {
		this.path = path;
	}
	
	/**
	 * The path.
	 */
	public String func_110623_a() {
		return path;
	}
}
