/*
 * Stands in for Forge's class of the same name; not part of the mod. A mod container that holds only
 * its metadata.
 */
package net.minecraftforge.fml.common;

public class DummyModContainer {
	private final ModMetadata metadata;
	
	public DummyModContainer(ModMetadata metadata) {
		this.metadata = metadata;
	}
	
	public ModMetadata getMetadata() {
		return metadata;
	}
}
