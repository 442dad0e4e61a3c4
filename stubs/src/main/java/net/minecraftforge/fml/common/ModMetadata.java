/*
 * Stands in for Forge's class of the same name; not part of the mod. A mod's line in the mod list.
 */
package net.minecraftforge.fml.common;

import java.util.List;

public class ModMetadata {
	public String modId;
	public String name;
	public String version;
	public String credits;
	public String description;
	public String url;
	public String logoFile;
	public List<String> authorList;
	public String[] screenshots;
}
