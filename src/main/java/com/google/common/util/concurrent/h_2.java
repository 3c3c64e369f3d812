/*
 * Attaches callbacks to listenable futures and reads the values of finished futures. addCallback
 * wraps the callback in a Runnable and registers it as a listener that runs on the given executor.
 * When it runs, it first tries the fast failure read, then falls back to getDone and sends the
 * outcome to onSuccess or onFailure. getDone requires the future to be done already, so it does
 * not wait for a result.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Preconditions;
import com.google.common.base.MoreObjects;

import com.google.common.util.concurrent.internal.InternalFutureFailureAccess;
import com.google.common.util.concurrent.internal.InternalFutures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class h_2 extends GwtFuturesCatchingSpecialization {
  public static void addCallback(ListenableFuture future, FutureCallback callback, Executor executor) {
    // Checking here makes a null callback fail at registration rather than later, when the
    // listener runs on the executor.
    Preconditions.checkNotNull(callback);
    future.addListener(new CallbackListener(future, callback), executor);
  }

  public static Object getDone(Future future) throws ExecutionException {
    Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
    return Uninterruptibles.getUninterruptibly(future);
  }

  private static final class CallbackListener implements Runnable {
    final Future future;

    CallbackListener(Future future, FutureCallback callback) {
      this.future = future;
      this.callback = callback;
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this).addValue(this.callback).toString();
    }

    @Override
    public void run() {
      Future future = this.future;
      // Fast path: read the failure directly when the future exposes it.
      if (future instanceof InternalFutureFailureAccess) {
        Throwable failure = InternalFutures.tryInternalFastPathGetFailure((InternalFutureFailureAccess) future);
        if (failure != null) {
          this.callback.onFailure(failure);
          return;
        }
      }
      Object value;
      try {
        value = h_2.getDone(this.future);
      } catch (ExecutionException e) {
        // The ExecutionException is unwrapped, so the callback receives the exception the
        // computation itself threw.
        this.callback.onFailure(e.getCause());
        return;
      } catch (RuntimeException | Error e) {
        // Exceptions thrown by the get itself, such as CancellationException for a cancelled
        // future, are also reported as failures.
        this.callback.onFailure(e);
        return;
      }
      this.callback.onSuccess(value);
    }

    final FutureCallback callback;
  }
}
