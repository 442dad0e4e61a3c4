/*
 * Stands in for the game's client; not part of the mod. There is one instance, and it runs the tasks
 * scheduled on it in order on one thread of its own, named "Client thread" as the game's main
 * thread is.
 */
package net.minecraft.client;

import java.util.concurrent.Executors;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import net.minecraft.util.IThreadListener;

public class Minecraft implements IThreadListener {
	private static final Minecraft INSTANCE = new Minecraft();
	
	private final ListeningExecutorService clientThread = MoreExecutors.listeningDecorator(
			Executors.newSingleThreadExecutor(task -> {
				Thread thread = new Thread(task, "Client thread");
				thread.setDaemon(true);
				return thread;
			}));
	
	/**
	 * The game instance.
	 */
	public static Minecraft func_71410_x() {
		return INSTANCE;
	}
	
	/**
	 * Schedules the task on the client thread.
	 */
	@Override
	public ListenableFuture<Object> func_152344_a(Runnable task) {
		return clientThread.submit(Executors.callable(task));
	}
}
