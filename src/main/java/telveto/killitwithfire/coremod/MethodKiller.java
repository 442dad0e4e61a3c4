/*
 * Copies a class to the wrapped visitor while leaving out every method whose name is in the target
 * set.
 */
package telveto.killitwithfire.coremod;

import java.util.Set;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;

public class MethodKiller extends ClassVisitor {
	private Set<String> methodTargets;
	
	public MethodKiller(int api, ClassVisitor cv, Set<String> methodTargets) {
		super(api, cv);
		this.methodTargets = methodTargets;
	}
	
	@Override
	public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
		if (cv != null) {
			// Returning null instead of the writer's visitor means no part of the method reaches
			// the output, and matching by name alone removes all overloads.
			if (methodTargets.contains(name)) {
				return null;
			}
			else {
				return cv.visitMethod(access, name, desc, signature, exceptions);
			}
		}
		
		return null;
	}
}
