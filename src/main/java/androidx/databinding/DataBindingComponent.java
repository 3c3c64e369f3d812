package androidx.databinding;

/**
 * The binding component type that the data binding compiler makes; no layout here binds
 * adapters that need one, so it has no members.
 */
public interface DataBindingComponent {}
