/*
 * Pins down the future helpers in this package. The tests expect h_2.addCallback to deliver a
 * value or a failure, h_2.getDone to return the value of a finished future and reject an
 * unfinished one, s_2 tasks built from a callable or a runnable to run once, and
 * f_2.SimpleForwardingListenableFuture to reject null and forward listeners.
 */
package com.google.common.util.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

public class FuturesCopiesTest {
  /**
   * Runs listeners on the calling thread, so a callback has already run by the time set or
   * addCallback returns, and the assertions after it see the result.
   */
  private static final Executor DIRECT = Runnable::run;

  private static List<Object> listen(ListenableFuture future) {
    List<Object> seen = new ArrayList<>();
    h_2.addCallback(future, new FutureCallback<Object>() {
      @Override public void onSuccess(Object v) { seen.add(v); }
      @Override public void onFailure(Throwable t) { seen.add(t); }
    }, DIRECT);
    return seen;
  }

  @Test
  public void callbackGetsValueOrFailure() {
    SettableFuture<Object> ok = SettableFuture.create();
    // Attached before completion, so the value reaches the callback from inside set.
    List<Object> seen = listen(ok);
    ok.set("v");
    assertEquals("[v]", seen.toString());

    RuntimeException boom = new RuntimeException();
    SettableFuture<Object> bad = SettableFuture.create();
    bad.setException(boom);
    // Attached after the failure, the callback must still fire and receive the very same exception
    // instance, not a wrapper.
    assertSame(boom, listen(bad).get(0));
    assertSame(boom, listen(Futures.immediateFailedFuture(boom)).get(0));
  }

  @Test
  public void getDoneValueOrRejectUndone() throws Exception {
    assertEquals("v", h_2.getDone(Futures.immediateFuture("v")));
    try {
      h_2.getDone(SettableFuture.create());
      fail();
    } catch (IllegalStateException expected) {
    }
  }

  @Test
  public void taskRunsCallableOnce() throws Exception {
    AtomicInteger calls = new AtomicInteger();
    s_2 task = s_2.create(() -> "r" + calls.incrementAndGet());
    // The second run must not call the callable again: calls stays 1 and the result stays r1.
    task.run();
    task.run();
    assertEquals("r1", task.get());
    assertEquals(1, calls.get());

    Exception boom = new Exception();
    s_2 failing = s_2.create(() -> { throw boom; });
    failing.run();
    try {
      failing.get();
      fail();
    } catch (ExecutionException e) {
      // A checked exception thrown by the callable comes out of get wrapped in an
      // ExecutionException.
      assertSame(boom, e.getCause());
    }

    // The runnable form returns the given result, and its run raises calls from 1 to 2.
    s_2 fromRunnable = s_2.create(calls::incrementAndGet, "done");
    fromRunnable.run();
    assertEquals("done", fromRunnable.get());
    assertEquals(2, calls.get());
  }

  @Test
  public void forwardingRejectsNullAndForwardsListener() {
    try {
      new f_2.SimpleForwardingListenableFuture(null) {};
      fail();
    } catch (NullPointerException expected) {
    }
    List<Runnable> added = new ArrayList<>();
    ListenableFuture inner = new AbstractFuture<Object>() {
      @Override public void addListener(Runnable r, Executor e) { added.add(r); }
    };
    Runnable r = () -> {};
    new f_2.SimpleForwardingListenableFuture(inner) {}.addListener(r, DIRECT);
    assertSame(r, added.get(0));
    assertTrue(added.size() == 1);
  }
}
