/*
 * Registers the coremod with the launcher. It names a dummy mod container for the mod list, loads
 * Config from the game directory when the launcher injects its data, and lists the two bytecode
 * transformers. The transformers only read Config's static maps, so the maps are filled in
 * injectData rather than by the transformers themselves.
 */
package telveto.killitwithfire.coremod;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the launcher from running transformers over this package, which includes the transformers
 * themselves and Config.
 */
@IFMLLoadingPlugin.TransformerExclusions("telveto.killitwithfire.coremod.")
@IFMLLoadingPlugin.SortingIndex(1001)
public class KillItWithFire implements IFMLLoadingPlugin {
	public static final String MOD_ID = "killitwithfire";
	public static final String MOD_NAME = "Kill It With Fire Coremod";
	public static final Logger LOGGER = LogManager.getLogger(MOD_NAME);

	@Override
	public String getModContainerClass() {
	    return Container.class.getName();
	}
	
	public static class Container extends DummyModContainer {
	    public Container() {
	        super(new ModMetadata());
	        ModMetadata meta = getMetadata();
	        meta.modId = MOD_ID;
	        meta.name = MOD_NAME;
	        meta.version = "1.1.0";
	        meta.credits = "";
	        meta.authorList = Arrays.asList("exampleauthor");
	        meta.description = "It's for the best.";
	        meta.url = "";
	        meta.screenshots = new String[0];
	        meta.logoFile = "";
	    }
	}
	
    @Override
    public void injectData(Map<String, Object> data) {
    	// mcLocation is the game directory supplied by the launcher; the config folder is resolved
    	// beneath it.
    	Config.loadConfigs((File)data.get("mcLocation"));
    }
    
	@Override
	public String getSetupClass() {
		return null;
	}
	
	@Override
	public String[] getASMTransformerClass() {
        // Both transformers are listed, and each leaves classes outside its own Config map
        // untouched.
        return new String[] {
        		MethodKillTransformer.class.getName(),
        		PacketHerderTransformer.class.getName()
        };
	}
	
	@Override
	public String getAccessTransformerClass() {
		return null;
	}
}
