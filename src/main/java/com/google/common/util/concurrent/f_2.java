package com.google.common.util.concurrent;

import base.Checks;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Listener registration is forwarded to the future from e_3, so a subclass only has to supply that
 * delegate.
 */
public abstract class f_2 extends e_2 implements l {
  protected f_2() {}

  @Override
  public void a(Runnable runnable, Executor executor) {
    e_3().a(runnable, executor);
  }

  protected abstract l e_3();

  public abstract static class a_2 extends f_2 {
    private final l a;

    protected a_2(l delegate) {
      // A null delegate is rejected here, so e_3 never returns null.
      this.a = (l) Checks.checkNotNull(delegate);
    }

    @Override
    protected Object c() {
      return e_3();
    }

    @Override
    protected Future d() {
      return e_3();
    }

    @Override
    protected final l e_3() {
      return this.a;
    }
  }
}
