package com.google.common.util.concurrent;

import com.google.common.base.Preconditions;

import java.util.concurrent.Executor;

/**
 * Listener registration is forwarded to the future from delegate, so a subclass only has to supply that
 * delegate.
 */
public abstract class f_2 extends ForwardingFuture implements ListenableFuture {
  protected f_2() {}

  @Override
  public void addListener(Runnable runnable, Executor executor) {
    delegate().addListener(runnable, executor);
  }

  protected abstract ListenableFuture delegate();

  public abstract static class SimpleForwardingListenableFuture extends f_2 {
    private final ListenableFuture delegate;

    protected SimpleForwardingListenableFuture(ListenableFuture delegate) {
      // A null delegate is rejected here, so delegate never returns null.
      this.delegate = Preconditions.checkNotNull(delegate);
    }

    @Override
    protected final ListenableFuture delegate() {
      return this.delegate;
    }
  }
}
