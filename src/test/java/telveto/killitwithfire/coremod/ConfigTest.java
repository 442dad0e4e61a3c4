/*
 * Config's first start from the bundled defaults, and the rules its two line parsers follow.
 */
package telveto.killitwithfire.coremod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigTest {
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();
	
	/**
	 * Config keeps its targets in static maps, so without clearing them each test would also see
	 * what an earlier test or load had added.
	 */
	@Before
	public void clearTargets() {
		Config.classTargets.clear();
		Config.strayPacketTargets.clear();
	}
	
	@Test
	public void firstStartWritesTheBundledDefaults() throws Exception {
		// A fresh temporary folder holds no config, so loadConfigs writes each bundled file under
		// config/killitwithfire, and those defaults, once loaded, add no targets.
		Config.loadConfigs(temporaryFolder.getRoot());
		for (String fileName : new String[] { "methods.txt", "straypackets.txt" }) {
			List<String> bundled = IOUtils.readLines(getClass().getResourceAsStream("/" + fileName), StandardCharsets.UTF_8);
			assertEquals(bundled, FileUtils.readLines(new File(temporaryFolder.getRoot(), "config/killitwithfire/" + fileName), StandardCharsets.UTF_8));
		}
		assertTrue(Config.classTargets.isEmpty());
		assertTrue(Config.strayPacketTargets.isEmpty());
	}
	
	@Test
	public void readsTheUsersEditedLines() throws Exception {
		// The first load creates the files; the second, after they are overwritten, must read the
		// user's lines and leave the files exactly as written.
		Config.loadConfigs(temporaryFolder.getRoot());
		File methods = new File(temporaryFolder.getRoot(), "config/killitwithfire/methods.txt");
		File straypackets = new File(temporaryFolder.getRoot(), "config/killitwithfire/straypackets.txt");
		// Only bar and baz count: a line whose first non-space character is # is skipped, as are
		// empty lines and lines with no dot, and a.b.Foo.bar splits into class a.b.Foo and method
		// bar.
		List<String> methodLines = Arrays.asList("a.b.Foo.bar", "  # a.b.Foo.commented", "", "NoDot", "a.b.Foo.baz");
		// Only the first line counts: the side must be upper-case CLIENT and must be followed by a
		// class name.
		List<String> strayPacketLines = Arrays.asList("CLIENT a.b.Handler", "client a.b.LowerCase", "CLIENT");
		FileUtils.writeLines(methods, methodLines);
		FileUtils.writeLines(straypackets, strayPacketLines);
		
		Config.loadConfigs(temporaryFolder.getRoot());
		assertEquals(methodLines, FileUtils.readLines(methods, StandardCharsets.UTF_8));
		assertEquals(strayPacketLines, FileUtils.readLines(straypackets, StandardCharsets.UTF_8));
		assertEquals(Collections.singleton("a.b.Foo"), Config.classTargets.keySet());
		assertEquals(new HashSet<String>(Arrays.asList("bar", "baz")), Config.classTargets.get("a.b.Foo").methodDeletionTargets);
		assertEquals(Collections.singleton("a.b.Handler"), Config.strayPacketTargets.keySet());
	}
}
