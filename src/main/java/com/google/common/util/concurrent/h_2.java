package com.google.common.util.concurrent;

import com.google.common.base.Preconditions;
import com.google.common.base.MoreObjects;

import com.google.common.util.concurrent.internal.InternalFutureFailureAccess;
import com.google.common.util.concurrent.internal.InternalFutures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class h_2 extends GwtFuturesCatchingSpecialization {
  /**
   * A null callback fails at registration instead of later, when the future completes and the
   * runnable runs.
   */
  public static void a(ListenableFuture future, FutureCallback callback, Executor executor) {
    Preconditions.checkNotNull(callback);
    future.addListener(new a_2(future, callback), executor);
  }

  public static Object b(Future future) throws ExecutionException {
    // Only futures that are already done are accepted. Any other future throws
    // IllegalStateException.
    Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
    return Uninterruptibles.getUninterruptibly(future);
  }

  private static final class a_2 implements Runnable {
    final Future a;

    a_2(Future future, FutureCallback callback) {
      this.a = future;
      this.b = callback;
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this).addValue(this.b).toString();
    }

    @Override
    public void run() {
      Future future = this.a;
      // Fast path: read the failure directly when the future exposes it.
      if (future instanceof InternalFutureFailureAccess) {
        Throwable failure = InternalFutures.tryInternalFastPathGetFailure((InternalFutureFailureAccess) future);
        // A null failure falls through to reading the value the normal way.
        if (failure != null) {
          this.b.onFailure(failure);
          return;
        }
      }
      Object value;
      try {
        value = h_2.b(this.a);
      } catch (ExecutionException e) {
        this.b.onFailure(e.getCause());
        return;
      } catch (RuntimeException | Error e) {
        this.b.onFailure(e);
        return;
      }
      this.b.onSuccess(value);
    }

    final FutureCallback b;
  }
}
