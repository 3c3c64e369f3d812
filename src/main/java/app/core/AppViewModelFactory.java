/*
 * Builds view models that need the Application, which the default no-argument factory can't
 * construct. CommentViewModel is the only class it creates.
 */
package app.core;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import comment.CommentViewModel;

public final class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private final Application application;
    public AppViewModelFactory(Application app) {
        application = app;
    }
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is also true for a supertype such as ViewModel itself, which then
        // receives a CommentViewModel. Any other class throws.
        if (modelClass.isAssignableFrom(CommentViewModel.class)) {
            return (T) new CommentViewModel(application);
        }
        throw new IllegalArgumentException(
                "Unknown ViewModel class: " + modelClass.getName());
    }
}
