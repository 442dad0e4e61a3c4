/*
 * Stands in for the game's launcher type of the same name; not part of the mod. The launcher passes
 * the bytes of each class it loads through every registered transformer.
 */
package net.minecraft.launchwrapper;

public interface IClassTransformer {
	byte[] transform(String name, String transformedName, byte[] basicClass);
}
