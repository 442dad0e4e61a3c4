/*
 * Runs the coremod's two jobs as the game joins it: a game folder's config handed to injectData,
 * the transformers that getASMTransformerClass names, and test classes passed through them and
 * defined in a throwaway class loader.
 */
package telveto.killitwithfire.coremod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KillItWithFireTest {
	/**
	 * Two overloads of one name check that a listed name removes the method under every
	 * descriptor; kept checks that unlisted methods survive.
	 */
	public static class Target {
		public void overloaded() {}
		public void overloaded(int times) {}
		public void named() {}
		public void kept() {}
	}
	
	public static class Note implements IMessage {
		/**
		 * Set by the handler to the name of the thread that ran it.
		 */
		public String thread;
	}
	
	public static class StrayHandler implements IMessageHandler<Note, Note> {
		@Override
		public Note onMessage(Note message, MessageContext ctx) {
			message.thread = Thread.currentThread().getName();
			// Returning the message lets a test tell a reply that came back from a null one.
			return message;
		}
	}
	
	/**
	 * Its parent is the test's own loader, so each load defines the transformed class anew under
	 * the original's name while types it uses, such as Note, resolve to the ones the test holds;
	 * defineClass is protected, hence define.
	 */
	private static class ThrowawayLoader extends ClassLoader {
		ThrowawayLoader() {
			super(KillItWithFireTest.class.getClassLoader());
		}
		
		Class<?> define(String name, byte[] bytes) {
			return defineClass(name, bytes, 0, bytes.length);
		}
	}
	
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();
	
	/**
	 * Starts the coremod on a new game folder holding the two config files, and creates the
	 * transformers it names.
	 */
	private List<IClassTransformer> startCoremod(String methods, String straypackets) throws Exception {
		// The files are written before injectData, which gets the game folder under mcLocation as
		// the Launch stub passes it, so the coremod reads these lines instead of writing the
		// bundled defaults.
		File configDir = new File(temporaryFolder.getRoot(), "config/killitwithfire");
		FileUtils.writeStringToFile(new File(configDir, "methods.txt"), methods, StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(configDir, "straypackets.txt"), straypackets, StandardCharsets.UTF_8);
		KillItWithFire coremod = new KillItWithFire();
		coremod.injectData(Collections.<String, Object>singletonMap("mcLocation", temporaryFolder.getRoot()));
		List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
		for (String transformer : coremod.getASMTransformerClass()) {
			// Each name must be a class on the test classpath with a public no-argument
			// constructor.
			transformers.add((IClassTransformer)Class.forName(transformer).newInstance());
		}
		return transformers;
	}
	
	private static byte[] bytesOf(Class<?> type) throws Exception {
		return IOUtils.toByteArray(type.getResourceAsStream("/" + type.getName().replace('.', '/') + ".class"));
	}
	
	/**
	 * Each transformer gets the previous one's output, in the order the coremod lists them, as
	 * Launch.findClass chains them.
	 */
	private static Class<?> load(List<IClassTransformer> transformers, Class<?> type) throws Exception {
		byte[] bytes = bytesOf(type);
		for (IClassTransformer transformer : transformers) {
			bytes = transformer.transform(type.getName(), type.getName(), bytes);
		}
		return new ThrowawayLoader().define(type.getName(), bytes);
	}
	
	@Test
	public void removesEveryOverloadOfTheListedMethods() throws Exception {
		List<IClassTransformer> transformers = startCoremod(Target.class.getName() + ".overloaded\n"
				+ Target.class.getName() + ".named\n", "");
		Set<String> methodNames = new HashSet<String>();
		for (Method method : load(transformers, Target.class).getDeclaredMethods()) {
			methodNames.add(method.getName());
		}
		assertEquals(Collections.singleton("kept"), methodNames);
		
		// A class that no config line names must come back as the very same array, not a rewritten
		// copy.
		byte[] unlisted = bytesOf(Note.class);
		for (IClassTransformer transformer : transformers) {
			assertSame(unlisted, transformer.transform(Note.class.getName(), Note.class.getName(), unlisted));
		}
	}
	
	@Test
	public void movesStrayHandlersOntoTheClientThread() throws Exception {
		List<IClassTransformer> transformers = startCoremod("", "CLIENT " + StrayHandler.class.getName() + "\n");
		@SuppressWarnings("unchecked")
		IMessageHandler<Note, Note> handler = (IMessageHandler<Note, Note>)load(transformers, StrayHandler.class).newInstance();
		
		Note fromNetwork = new Note();
		// The lambda can only capture effectively final locals, so the reply is kept in a
		// one-element array; it starts as the message, so a null there can only come from the
		// handler.
		Note[] networkReply = { fromNetwork };
		// The handler is called from a second thread named as a network thread is.
		Thread network = new Thread(() -> networkReply[0] = handler.onMessage(fromNetwork, new MessageContext()), "Netty Client IO #1");
		network.start();
		network.join();
		// The client thread runs its tasks in order, so the handler's has run once this one has.
		Minecraft.func_71410_x().func_152344_a(() -> {}).get();
		// Called from there, the handler returns no reply, and its body ran on the client thread
		// instead.
		assertNull(networkReply[0]);
		assertEquals("Client thread", fromNetwork.thread);
		
		Note direct = new Note();
		// From the test's own thread nothing is moved: the body runs in place and the message
		// comes back as the reply.
		assertSame(direct, handler.onMessage(direct, new MessageContext()));
		assertEquals(Thread.currentThread().getName(), direct.thread);
	}
}
