/*
 * Stands in for Forge's interface of the same name; not part of the mod. A network message.
 */
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessage {
}
