package com.google.common.util.concurrent;

import java.util.concurrent.ScheduledFuture;

/**
 * Joins ScheduledFuture with the listener registration from l.
 */
public interface m extends ScheduledFuture, l {}
