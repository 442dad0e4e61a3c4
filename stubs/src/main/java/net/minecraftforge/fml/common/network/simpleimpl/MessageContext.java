/*
 * Stands in for Forge's class of the same name; not part of the mod. What a handler is told of a
 * received message besides the message itself.
 */
package net.minecraftforge.fml.common.network.simpleimpl;

public class MessageContext {
}
