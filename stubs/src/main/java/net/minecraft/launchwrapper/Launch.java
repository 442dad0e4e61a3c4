/*
 * Stands in for the game's launcher; not part of the mod. Usage: Launch <gameDir> [<mainClass> [args...]]
 * It starts each coremod that a jar in <gameDir>/mods names in its FMLCorePlugin manifest line,
 * then loads classes through those coremods' transformers, and hands over to the main class if one
 * is named.
 */
package net.minecraft.launchwrapper;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import com.google.common.io.Resources;

import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

public class Launch extends URLClassLoader {
	/**
	 * The game's own, its libraries' and the platform's classes, which the parent loader gives.
	 */
	private static final List<String> PARENT_PACKAGES = Arrays.asList("java.", "javax.", "sun.", "net.minecraft.",
			"net.minecraftforge.", "org.objectweb.asm.", "org.apache.", "com.google.");
	
	private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
	private final List<String> transformerExclusions = new ArrayList<String>();
	
	private Launch(URL[] classPath) {
		super(classPath, Launch.class.getClassLoader());
	}
	
	public static void main(String[] args) throws Exception {
		File gameDir = new File(args[0]);
		List<URL> classPath = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			classPath.add(new File(entry).toURI().toURL());
		}
		Launch loader = new Launch(classPath.toArray(new URL[0]));
		
		File[] mods = new File(gameDir, "mods").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File mod : mods == null ? new File[0] : mods) {
			String pluginName;
			try (JarFile jar = new JarFile(mod)) {
				Manifest manifest = jar.getManifest();
				pluginName = manifest == null ? null : manifest.getMainAttributes().getValue("FMLCorePlugin");
			}
			if (pluginName == null) {
				continue;
			}
			loader.addURL(mod.toURI().toURL());
			Class<?> pluginClass = Class.forName(pluginName, true, loader);
			IFMLLoadingPlugin.TransformerExclusions exclusions = pluginClass.getAnnotation(IFMLLoadingPlugin.TransformerExclusions.class);
			if (exclusions != null) {
				loader.transformerExclusions.addAll(Arrays.asList(exclusions.value()));
			}
			IFMLLoadingPlugin plugin = (IFMLLoadingPlugin)pluginClass.newInstance();
			plugin.injectData(Collections.<String, Object>singletonMap("mcLocation", gameDir));
			ModMetadata meta = ((DummyModContainer)Class.forName(plugin.getModContainerClass(), true, loader).newInstance()).getMetadata();
			System.out.println("Mod list: " + meta.modId + " (" + meta.name + ") " + meta.version);
			for (String transformer : plugin.getASMTransformerClass()) {
				loader.transformers.add((IClassTransformer)Class.forName(transformer, true, loader).newInstance());
			}
		}
		
		if (args.length > 1) {
			Thread.currentThread().setContextClassLoader(loader);
			loader.loadClass(args[1]).getMethod("main", String[].class).invoke(null, (Object)Arrays.copyOfRange(args, 2, args.length));
		}
	}
	
	private static boolean startsWithAny(String name, List<String> prefixes) {
		for (String prefix : prefixes) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (startsWithAny(name, PARENT_PACKAGES)) {
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			return loaded != null ? loaded : findClass(name);
		}
	}
	
	/**
	 * Defines the class from its bytes as every transformer in turn leaves them, unless the name
	 * lies under a coremod's transformer exclusions.
	 */
	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		URL resource = findResource(name.replace('.', '/') + ".class");
		if (resource == null) {
			throw new ClassNotFoundException(name);
		}
		try {
			byte[] bytes = Resources.toByteArray(resource);
			if (!startsWithAny(name, transformerExclusions)) {
				for (IClassTransformer transformer : transformers) {
					bytes = transformer.transform(name, name, bytes);
				}
			}
			return defineClass(name, bytes, 0, bytes.length);
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}
}
