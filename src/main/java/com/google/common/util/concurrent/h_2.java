package com.google.common.util.concurrent;

import base.Checks;
import base.ToStrings;

import futures.FailureAccess;
import futures.FailureAccessHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class h_2 extends j_2 {
  /**
   * A null callback fails at registration instead of later, when the future completes and the
   * runnable runs.
   */
  public static void a(l future, g callback, Executor executor) {
    Checks.checkNotNull(callback);
    future.a(new a_2(future, callback), executor);
  }

  public static Object b(Future future) throws ExecutionException {
    // Only futures that are already done are accepted. Any other future throws
    // IllegalStateException.
    Checks.checkState(future.isDone(), "Future was expected to be done: %s", future);
    return t_2.a(future);
  }

  private static final class a_2 implements Runnable {
    final Future a;

    a_2(Future future, g callback) {
      this.a = future;
      this.b = callback;
    }

    @Override
    public String toString() {
      return ToStrings.toStringHelper(this).addValue(this.b).toString();
    }

    @Override
    public void run() {
      Future future = this.a;
      // Fast path: read the failure directly when the future exposes it.
      if (future instanceof FailureAccess) {
        Throwable failure = FailureAccessHelper.tryGetFailure((FailureAccess) future);
        // A null failure falls through to reading the value the normal way.
        if (failure != null) {
          this.b.a(failure);
          return;
        }
      }
      Object value;
      try {
        value = h_2.b(this.a);
      } catch (ExecutionException e) {
        this.b.a(e.getCause());
        return;
      } catch (RuntimeException | Error e) {
        this.b.a(e);
        return;
      }
      this.b.onSuccess(value);
    }

    final g b;
  }
}
