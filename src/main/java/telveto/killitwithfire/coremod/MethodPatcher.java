/*
 * Runs transformMethod over each method of a parsed class. Compiler-generated synthetic methods
 * are skipped unless a subclass overrides transformSynthetics to return true.
 */
package telveto.killitwithfire.coremod;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

public abstract class MethodPatcher extends ClassPatcher {
	@Override
	public boolean enableDebug() {
		return false;
	}
	
	public boolean transformSynthetics() {
		return false;
	}
	
	@Override
	public final void transformClassNode(ClassNode classNode) {
		for (MethodNode method : classNode.methods) {
			if ((method.access & Opcodes.ACC_SYNTHETIC) != 0 && !transformSynthetics()) {
				continue;
			}
			transformMethod(method);
		}
	}
	
	/**
	 * Called once for each method that is not skipped; the subclass decides which methods to
	 * change and edits the node in place.
	 */
	public abstract void transformMethod(MethodNode method);
}
