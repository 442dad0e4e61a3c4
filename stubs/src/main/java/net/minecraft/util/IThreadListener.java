/*
 * Stands in for the game's interface of the same name; not part of the mod. Whatever takes tasks to
 * run on the game's client thread.
 */
package net.minecraft.util;

import com.google.common.util.concurrent.ListenableFuture;

public interface IThreadListener {
	ListenableFuture<Object> func_152344_a(Runnable task);
}
