/*
 * For classes named in Config.classTargets, rewrites the bytecode through MethodKiller so the
 * listed methods are gone; every other class passes through as the same array.
 */
package telveto.killitwithfire.coremod;

import net.minecraft.launchwrapper.IClassTransformer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

public class MethodKillTransformer implements IClassTransformer {
	@Override
	public byte[] transform(String name, String transformedName, byte[] basicClass) {
		// Slashes are turned into dots to match Config's dotted keys.
		if (Config.classTargets.containsKey(transformedName.replace("/", "."))) {
			ClassReader reader = new ClassReader(basicClass);
			ClassWriter writer = new ClassWriter(Opcodes.ASM4);
			ClassVisitor visitor = new MethodKiller(Opcodes.ASM4, writer,
					Config.classTargets.get(transformedName).methodDeletionTargets);
			reader.accept(visitor, 0);
			return writer.toByteArray();
		}
		else {
			return basicClass;
		}
	}
}
