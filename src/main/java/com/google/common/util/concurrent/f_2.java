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

  public abstract static class a_2 extends f_2 {
    private final ListenableFuture a;

    protected a_2(ListenableFuture delegate) {
      // A null delegate is rejected here, so delegate never returns null.
      this.a = (ListenableFuture) Preconditions.checkNotNull(delegate);
    }

    @Override
    protected final ListenableFuture delegate() {
      return this.a;
    }
  }
}
