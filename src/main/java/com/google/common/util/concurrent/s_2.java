/*
 * Runs a callable once and uses its outcome to complete this same object, so it is both the
 * runnable work and the future of its result. Both create methods wrap their input as a callable;
 * the Runnable form goes through Executors.callable with a fixed result. run hands off to an
 * interruptible task whose success and failure hooks call set or setException. The volatile task
 * field is cleared after run and after completion, so a second run does nothing and
 * pendingToString falls back to the default.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Preconditions;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableFuture;

class s_2 extends FluentFuture.TrustedFuture implements RunnableFuture {
  private volatile InterruptibleTask task;

  s_2(Callable callable) {
    this.task = new TrustedFutureInterruptibleTask(callable);
  }

  static s_2 create(Callable callable) {
    return new s_2(callable);
  }

  /**
   * Once complete, the task reference is dropped. The task gets interruptTask() only when wasInterrupted() is true.
   */
  @Override
  protected void afterDone() {
    super.afterDone();
    if (wasInterrupted()) {
      // The volatile field is copied to a local because run or another afterDone may set it to
      // null concurrently.
      InterruptibleTask task = this.task;
      if (task != null) {
        task.interruptTask();
      }
    }
    this.task = null;
  }

  @Override
  protected String pendingToString() {
    InterruptibleTask task = this.task;
    if (task == null) {
      return super.pendingToString();
    }
    String valueOf = String.valueOf(task);
    // The capacity adds 7, the 6 characters of "task=[" plus the closing "]".
    return new StringBuilder(valueOf.length() + 7).append("task=[").append(valueOf).append("]").toString();
  }

  @Override
  public void run() {
    InterruptibleTask task = this.task;
    if (task != null) {
      task.run();
    }
    this.task = null;
  }

  private final class TrustedFutureInterruptibleTask extends InterruptibleTask {
    private final Callable callable;

    TrustedFutureInterruptibleTask(Callable callable) {
      this.callable = Preconditions.checkNotNull(callable);
    }

    @Override
    final boolean isDone() {
      return s_2.this.isDone();
    }

    @Override
    void afterRanInterruptiblyFailure(Throwable th) {
      s_2.this.setException(th);
    }

    @Override
    void afterRanInterruptiblySuccess(Object obj) {
      s_2.this.set(obj);
    }

    @Override
    Object runInterruptibly() {
      try {
        return this.callable.call();
      } catch (Throwable thrown) {
        // The generic cast is unchecked, so any Throwable, checked or not, is thrown unchanged;
        // the RuntimeException return type only lets the call stand after throw.
        throw rethrow$(thrown);
      }
    }

    // Rethrows any throwable, checked ones too, without declaring it.
    private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }

    @Override
    String toPendingString() {
      return this.callable.toString();
    }
  }

  static s_2 create(Runnable runnable, Object obj) {
    return new s_2(Executors.callable(runnable, obj));
  }
}
