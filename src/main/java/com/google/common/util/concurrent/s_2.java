package com.google.common.util.concurrent;

import base.Checks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableFuture;

class s_2 extends d_2.a_2 implements RunnableFuture {
  private volatile k_2 i;

  s_2(Callable callable) {
    this.i = new a_2(callable);
  }

  static s_2 B(Callable callable) {
    return new s_2(callable);
  }

  /**
   * Once complete, the task reference is dropped. The task gets c() only when z() is true.
   */
  @Override
  protected void l() {
    super.l();
    if (z()) {
      k_2 task = this.i;
      if (task != null) {
        task.c();
      }
    }
    this.i = null;
  }

  @Override
  protected String u() {
    k_2 task = this.i;
    if (task == null) {
      return super.u();
    }
    String valueOf = String.valueOf(task);
    // The extra 7 characters of capacity cover the "task=[" and "]" around the task text.
    return new StringBuilder(valueOf.length() + 7).append("task=[").append(valueOf).append("]").toString();
  }

  @Override
  public void run() {
    // The volatile field is read once, so a clear on another thread between the check and the call
    // cannot cause a null dereference.
    k_2 task = this.i;
    if (task != null) {
      task.run();
    }
    // Any run after the first finds null and does nothing.
    this.i = null;
  }

  private final class a_2 extends k_2 {
    private final Callable c;

    a_2(Callable callable) {
      this.c = (Callable) Checks.checkNotNull(callable);
    }

    @Override
    final boolean d() {
      return s_2.this.isDone();
    }

    @Override
    void a(Throwable th) {
      s_2.this.y(th);
    }

    @Override
    void b(Object obj) {
      s_2.this.x(obj);
    }

    @Override
    Object e() {
      try {
        return this.c.call();
      } catch (Throwable thrown) {
        // Checked exceptions from the callable pass through unwrapped.
        throw rethrow$(thrown);
      }
    }

    // Rethrows any throwable, checked ones too, without declaring it.
    private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
    }

    @Override
    String f() {
      return this.c.toString();
    }
  }

  /**
   * Wraps the runnable as a callable that returns obj as its result.
   */
  static s_2 A(Runnable runnable, Object obj) {
    return new s_2(Executors.callable(runnable, obj));
  }
}
