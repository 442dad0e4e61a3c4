/*
 * Stands in for Forge's interface of the same name; not part of the mod. Handles a received message
 * and may give a reply.
 */
package net.minecraftforge.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
	REPLY onMessage(REQ message, MessageContext ctx);
}
