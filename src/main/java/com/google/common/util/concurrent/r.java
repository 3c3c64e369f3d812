package com.google.common.util.concurrent;

public abstract class r extends AbstractFuture.TrustedFuture {}
