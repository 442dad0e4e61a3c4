/*
 * Reads two line-based config files from the game directory and fills two static maps that the
 * class transformers consult. loadConfigs is the entry point. Each file passes through
 * loadConfigLinesIncludingComments, which seeds a missing file from a bundled default, and then
 * through loadConfigLines, which drops comment lines. Each remaining line is parsed by
 * addMethodTarget or addStrayPacket. The maps must be filled before any targeted class is
 * transformed, since nothing here reloads them.
 */
package telveto.killitwithfire.coremod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class Config {
	/**
	 * One class to strip, with the bare names of the methods to remove; names carry no
	 * descriptors, so one entry covers every overload.
	 */
	protected static class ClassTarget {
		public String className;
		public Set<String> methodDeletionTargets = new HashSet<String>();
	}
	
	protected static class PacketRedirectTarget {
		public static enum Side {
			CLIENT
		}
		
		public Side side;
		public String className;
	}
	
    /**
     * Keyed by the dotted class name, the same text the transformer builds from the class being
     * loaded.
     */
    public static Map<String, ClassTarget> classTargets = new HashMap<String, ClassTarget>();
    /**
     * Keyed by class name, so a later line for the same class replaces the earlier entry.
     */
    public static Map<String, PacketRedirectTarget> strayPacketTargets = new HashMap<String, PacketRedirectTarget>();
    
    /**
     * Returns every line of the named file under config/killitwithfire. If any I/O step fails, it
     * prints the stack trace and returns null.
     */
    protected static List<String> loadConfigLinesIncludingComments(File mcLocation, String fileName) {
    	try {
			Path modConfigPath = mcLocation.toPath().resolve("config/killitwithfire");
			modConfigPath.toFile().mkdirs();
			Path configPath = modConfigPath.resolve(fileName);
			File configFile = configPath.toFile();
			List<String> configLines = new ArrayList<String>();
			
			// On first run the file is created and filled with the default bundled on the
			// classpath under the mod's resource path, leaving the user an editable copy.
			if (!configFile.exists()) {
				configFile.createNewFile();
				try (InputStream configFileSource = KillItWithFire.class.getResourceAsStream("/" + new ResourceLocation("killitwithfire", fileName).func_110623_a())) { // getPath()
					configLines = IOUtils.readLines(configFileSource);
				}
				FileUtils.writeLines(configFile, configLines);
			}
			else {
				configLines = FileUtils.readLines(configFile);
			}
			return configLines;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
    }
    
    protected static List<String> loadConfigLines(File mcLocation, String fileName) {
    	List<String> configLinesWithComments = loadConfigLinesIncludingComments(mcLocation, fileName);
    	if (configLinesWithComments == null) {
    		return null;
    	}
    	List<String> configLines = new ArrayList<String>(configLinesWithComments.size());
    	for (String configLineOrComment : configLinesWithComments) {
    		// Leading whitespace is ignored, so an indented # line is still a comment; blank lines
    		// are kept and reach the parsers.
    		if (configLineOrComment.trim().startsWith("#")) {
    			continue;
    		}
    		configLines.add(configLineOrComment);
    	}
    	return configLines;
    }
    
    public static void loadConfigs(File mcLocation) {
    	// A null list means the file could not be read, and that file's targets simply stay empty.
    	List<String> methodFileLines = loadConfigLines(mcLocation, "methods.txt");
    	if (methodFileLines != null) {
    		for (String classMethodTarget : methodFileLines) {
    			addMethodTarget(classMethodTarget);
    		}
    	}
    	
    	List<String> strayPacketLines = loadConfigLines(mcLocation, "straypackets.txt");
    	if (strayPacketLines != null) {
    		for (String strayPacketTarget : strayPacketLines) {
    			addStrayPacket(strayPacketTarget);
    		}
    	}
    }
    
    public static void addMethodTarget(String classMethodTarget) {
    	// The last dot splits class from method: "a.b.Foo.bar" gives class "a.b.Foo" and method
    	// "bar". A line without a dot, such as a blank one, names no method and is passed over.
    	int separator = classMethodTarget.lastIndexOf(".");
    	if (separator == -1) {
    		return;
    	}
    	String className = classMethodTarget.substring(0, separator);
    	String methodName = classMethodTarget.substring(separator + 1, classMethodTarget.length());
    	// Lines for the same class gather into one ClassTarget's set, and a repeated method name
    	// adds nothing.
    	if (!classTargets.containsKey(className)) {
    		ClassTarget target = new ClassTarget();
    		target.className = className;
    		target.methodDeletionTargets.add(methodName);
    		classTargets.put(className, target);
    	}
    	else {
    		ClassTarget target = classTargets.get(className);
    		target.methodDeletionTargets.add(methodName);
    	}
    }
    
    public static void addStrayPacket(String strayPacketTarget) {
    	// Expects "SIDE className" separated by single spaces, e.g. "CLIENT a.b.Handler"; any
    	// fields after the second are ignored.
    	String[] parts = strayPacketTarget.split(" ");
    	if (parts.length < 2) {
    		return;
    	}
    	PacketRedirectTarget.Side side;
    	try {
    		// valueOf is case-sensitive, so only the exact text CLIENT is accepted; any other
    		// first field drops the line quietly.
    		side = Enum.valueOf(PacketRedirectTarget.Side.class, parts[0]);
    	}
    	catch (IllegalArgumentException e) {
    		return;
    	}
    	String className = parts[1];
    	
    	PacketRedirectTarget target = new PacketRedirectTarget();
    	target.side = side;
    	target.className = className;
    	strayPacketTargets.put(target.className, target);
    }
}
