/*
 * Gives ViewModelLazy the wrapped activity's ViewModelStore on each call, so view models obtained
 * through it are scoped to that activity.
 */
package com.norvavia.kotowaza.activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

public final class ComponentViewModelStoreProvider extends Lambda implements Function0 {
	final ComponentActivity activity;

	public final ViewModelStore invoke() {
		return activity.getViewModelStore();
	}

	public ComponentViewModelStoreProvider(ComponentActivity componentActivity) {
		super(0);
		this.activity = componentActivity;
	}

}
