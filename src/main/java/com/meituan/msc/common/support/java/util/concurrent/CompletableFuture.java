package com.meituan.msc.common.support.java.util.concurrent;

/**
 * MSC's CompletableFuture: the JDK one under the name the container's code uses.
 */
public class CompletableFuture<T> extends java.util.concurrent.CompletableFuture<T> {

    public static <U> CompletableFuture<U> completedFuture(U value) {
        CompletableFuture<U> future = new CompletableFuture<>();
        future.complete(value);
        return future;
    }

    public static <U> CompletableFuture<U> failedFuture(Throwable error) {
        CompletableFuture<U> future = new CompletableFuture<>();
        future.completeExceptionally(error);
        return future;
    }
}
