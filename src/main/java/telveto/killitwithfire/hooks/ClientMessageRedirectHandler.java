/*
 * Moves packet handling off a network thread onto the client thread. The patched onMessage
 * prologue calls onHandleMessageWrongThread. On a netty thread, that method wraps the handler in a
 * ClientMessageRedirectHandler, whose onMessage queues a MessageTask on the client thread listener
 * and returns null. When the task runs, it calls the handler's onMessage again. This time the
 * thread name has no netty in it, so the hook returns true and the original body runs.
 */
package telveto.killitwithfire.hooks;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.util.IThreadListener;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

import telveto.killitwithfire.coremod.KillItWithFire;

public class ClientMessageRedirectHandler<REQ extends IMessage, REPLY extends IMessage>
implements IMessageHandler<REQ, REPLY> {
	/**
	 * Carries a handler call to another thread; whatever the handler returns there is dropped,
	 * since a null reply was already given.
	 */
	public static class MessageTask<REQ extends IMessage, REPLY extends IMessage> implements Runnable {
		protected IMessageHandler<REQ, REPLY> handler;
		protected REQ message;
		protected MessageContext ctx;
		
		public MessageTask(IMessageHandler<REQ, REPLY> handler, REQ message, MessageContext ctx) {
        	KillItWithFire.LOGGER.debug("new MessageTask with handler " + handler.getClass().getName());
			this.handler = handler;
			this.message = message;
			this.ctx = ctx;
		}
		
		@Override
		public void run() {
			handler.onMessage(message, ctx);
		}
	}
	
    protected IMessageHandler<REQ, REPLY> delegate;

    public ClientMessageRedirectHandler(@Nonnull IMessageHandler<REQ, REPLY> delegate) {
        if (delegate == null) throw new NullPointerException("IMessageHandler delegate cannot be null");
        this.delegate = delegate;
    }
    
    /**
     * The Minecraft client instance serves as the thread listener that accepts scheduled tasks.
     */
    public static IThreadListener getThreadListener() {
    	return Minecraft.func_71410_x();
    }
    
    @Override
    public REPLY onMessage(REQ message, MessageContext ctx)
    {
    	getThreadListener().func_152344_a(new MessageTask<REQ, REPLY>(this.delegate, message, ctx));
    	return null;
    }
    
    public static <A extends IMessage, B extends IMessage> boolean onHandleMessageWrongThread(IMessageHandler<A, B> handler, A message, MessageContext ctx) {
    	// The thread is judged by name alone: any name containing netty, in any letter case,
    	// counts as a network thread.
    	if (!Thread.currentThread().getName().toLowerCase().contains("netty")) {
    		return true; // Right thread, call as normal
    	}
    	else {
    		ClientMessageRedirectHandler<A, B> redirector = new ClientMessageRedirectHandler<A, B>(handler);
    		redirector.onMessage(message, ctx);
    		return false; // Wrong thread, the actual message handling will be delegated to the correct thread
    	}
    }
}
