/*
 * Base of the transformers that edit a parsed class: transformClass reads the bytes into a
 * ClassNode, lets the subclass change it in place and writes it back.
 */
package telveto.killitwithfire.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;

public abstract class ClassPatcher implements IClassTransformer {
	public boolean enableDebug() {
		return false;
	}
	
	public abstract void transformClassNode(ClassNode classNode);
	
	/**
	 * The class is read with no flags, so its frames stay compressed and a subclass may insert
	 * compressed frames among them; writerFlags go to the ClassWriter as they are.
	 */
	public byte[] transformClass(String name, byte[] basicClass, int writerFlags) {
		ClassNode classNode = new ClassNode();
		new ClassReader(basicClass).accept(classNode, 0);
		transformClassNode(classNode);
		ClassWriter writer = new ClassWriter(writerFlags);
		classNode.accept(writer);
		if (enableDebug()) {
			KillItWithFire.LOGGER.info("Patched " + name);
		}
		return writer.toByteArray();
	}
}
