package com.google.common.util.concurrent;

public abstract class r extends a_2.i_2 {}
