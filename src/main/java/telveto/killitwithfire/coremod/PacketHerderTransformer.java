/*
 * Patches every non-synthetic onMessage method in the classes listed in Config.strayPacketTargets
 * so that it first asks ClientMessageRedirectHandler whether it runs on the right thread. If not,
 * the method returns null at once and the handler is queued to run again on the client thread.
 * There the same check lets the original body go ahead.
 */
package telveto.killitwithfire.coremod;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class PacketHerderTransformer extends MethodPatcher {
	@Override
	public byte[] transform(String name, String transformedName, byte[] basicClass) {
		if (Config.strayPacketTargets.containsKey(transformedName.replace("/", "."))) {
			return transformClass(transformedName, basicClass, ClassWriter.COMPUTE_MAXS);
		}
		else {
			return basicClass;
		}
	}
	
	@Override
	public void transformMethod(MethodNode method) {
		if (!method.name.equals("onMessage")) {
			return;
		}
		// The prologue passes this, the message and the context, which assumes an instance
		// onMessage taking the message in slot 1 and the context in slot 2.
		InsnList insns = new InsnList();
		insns.add(new VarInsnNode(Opcodes.ALOAD, 0));
		insns.add(new VarInsnNode(Opcodes.ALOAD, 1));
		insns.add(new VarInsnNode(Opcodes.ALOAD, 2));
		insns.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "telveto/killitwithfire/hooks/ClientMessageRedirectHandler",
				"onHandleMessageWrongThread",
				"(Lnet/minecraftforge/fml/common/network/simpleimpl/IMessageHandler;Lnet/minecraftforge/fml/common/network/simpleimpl/IMessage;Lnet/minecraftforge/fml/common/network/simpleimpl/MessageContext;)Z",
				false)
				);
		LabelNode onCorrectThread = new LabelNode();
		// IFNE jumps over the early return when the hook returns true, i.e. on the correct thread.
		insns.add(new JumpInsnNode(Opcodes.IFNE, onCorrectThread));
		insns.add(new InsnNode(Opcodes.ACONST_NULL));
		insns.add(new InsnNode(Opcodes.ARETURN));
		insns.add(onCorrectThread);
		// At the label the stack is empty and the locals are unchanged, so a same-as-before frame
		// is enough.
		insns.add(new FrameNode(Opcodes.F_SAME, 0, null, 0, null));
		// insert with no position places the prologue before the first existing instruction.
		method.instructions.insert(insns);
	}
}
