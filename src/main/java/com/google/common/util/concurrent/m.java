package com.google.common.util.concurrent;

import java.util.concurrent.ScheduledFuture;

/**
 * Joins ScheduledFuture with the listener registration from ListenableFuture.
 */
public interface m extends ScheduledFuture, ListenableFuture {}
