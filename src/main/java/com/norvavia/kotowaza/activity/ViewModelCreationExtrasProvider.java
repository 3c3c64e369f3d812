/*
 * Supplies CreationExtras for a lazy view-model lookup. It returns the optional producer's extras,
 * and falls back to the activity's default creation extras when the producer is null or returns
 * null. DetailActivity passes a null producer, so it always gets the defaults.
 */
package com.norvavia.kotowaza.activity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelCreationExtrasProvider extends Lambda implements Function0 {
	final Function0 extrasProducer;
	final ComponentActivity activity;

	public ViewModelCreationExtrasProvider(Function0 function0, ComponentActivity componentActivity) {
		super(0);
		this.extrasProducer = function0;
		this.activity = componentActivity;
	}

	public final CreationExtras invoke() {
		Function0 producer = this.extrasProducer;
		CreationExtras creationExtras;
		if (producer != null) {
			creationExtras = (CreationExtras) producer.invoke();
			if (creationExtras != null) {
				return creationExtras;
			}
		}
		creationExtras = activity.getDefaultViewModelCreationExtras();
		return creationExtras;
	}

}
