/*
 * Stands in for Forge's interface of the same name; not part of the mod. What the launcher asks of a
 * coremod that a jar's FMLCorePlugin manifest line names.
 */
package net.minecraftforge.fml.relauncher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IFMLLoadingPlugin {
	String[] getASMTransformerClass();
	
	String getModContainerClass();
	
	String getSetupClass();
	
	void injectData(Map<String, Object> data);
	
	String getAccessTransformerClass();
	
	/**
	 * Prefixes of the class names that the launcher passes through no transformer.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@interface TransformerExclusions {
		String[] value();
	}
	
	@Retention(RetentionPolicy.RUNTIME)
	@interface SortingIndex {
		int value();
	}
}
