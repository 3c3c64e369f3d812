/*
 * Turns a Kotlin one-argument function into a LiveData Observer: onChanged hands each value to
 * that function. Equality and hash code follow the wrapped function. Two adapters around the same
 * function therefore count as the same observer, which matters when an observer is looked up or
 * removed.
 */
package com.norvavia.kotowaza.activity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

import kotlin.Function;

final class ObserverFunctionAdapter implements Observer, FunctionAdapter {
	private final Function1 function;

	ObserverFunctionAdapter(Function1 function) {
		Intrinsics.checkNotNullParameter(function, "function");
		this.function = function;
	}

	@Override
	public final Function getFunctionDelegate() {
		return function;
	}

	public final void onChanged(Object obj) {
		function.invoke(obj);
	}

	public final boolean equals(Object obj) {
		if(!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
			return false;
		}
		return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
	}

	public final int hashCode() {
		return getFunctionDelegate().hashCode();
	}
}
