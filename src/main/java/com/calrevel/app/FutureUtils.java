/*
 * Thin static wrappers that let callers start, complete, fail, cancel or attach handlers to
 * futures and build streams. None of them returns the result of the underlying call, so success
 * flags and derived stages are not seen by callers.
 */
package com.calrevel.app;

import java.util.concurrent.CompletableFuture;
import java.util.Spliterator;
import java.util.concurrent.CompletionStage;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import kotlin.Unit;

/** Static helpers around CompletableFuture, CompletionStage and Stream calls. */
public abstract class FutureUtils {
    public static void handleStage(CompletionStage completionStage, BiFunction biFunction) {
        // handle returns a new stage that completes with the BiFunction's result. It is dropped
        // here, so only the BiFunction's side effects matter, and it runs once with either
        // (result, null) or (null, throwable).
        completionStage.handle(biFunction);
    }

    public static void handleStageWith(CompletionStage completionStage, BiFunction biFunction) {
        completionStage.handle(biFunction);
    }

    public static void cancelFuture(CompletableFuture completableFuture) {
        // Passing false asks that a running task not be interrupted. If the future is already
        // done, cancel has no effect.
        completableFuture.cancel(false);
    }

    public static void completeFuture(CompletableFuture completableFuture, Object value) {
        // complete only takes effect if the future is still pending. A second call, or a call
        // after failure or cancellation, leaves the first outcome in place.
        completableFuture.complete(value);
    }

    public static void completeFutureUnit(CompletableFuture completableFuture, Unit unit) {
        completableFuture.complete(unit);
    }

    /** Builds a sequential, ordered stream. */
    public static Stream toStream(Supplier supplier) {
        // The supplier is only called once a terminal operation starts on the stream. ORDERED is
        // the declared spliterator characteristic, and false makes the stream sequential rather
        // than parallel.
        return StreamSupport.stream(supplier, Spliterator.ORDERED, false);
    }

    public static void handleFuture(CompletableFuture completableFuture, BiFunction biFunction) {
        completableFuture.handle(biFunction);
    }

    public static void handleFutureWith(CompletableFuture completableFuture, BiFunction biFunction) {
        completableFuture.handle(biFunction);
    }

    public static void failFuture(CompletableFuture completableFuture, Throwable throwable) {
        // Any stage waiting on this future then sees the throwable, wrapped in CompletionException
        // for dependent stages. It has no effect if the future has already completed.
        completableFuture.completeExceptionally(throwable);
    }

    public static CompletableFuture newFuture() {
        return new CompletableFuture();
    }

    public static void failPendingFuture(CompletableFuture completableFuture, Throwable throwable) {
        completableFuture.completeExceptionally(throwable);
    }
}
