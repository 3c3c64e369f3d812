/*
 * Shows a dialog recommending notification settings and opens the system notification settings
 * screen for this app when the positive button is tapped. The negative button has no listener, so
 * it only dismisses. Because this is a DialogFragment, the fragment manager recreates the dialog,
 * for example across rotation.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public final class SettingsDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Captured so the static click handler can reach the fragment's activity and context when
        // the button is tapped.
        final SettingsDialogFragment fragment = this;
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle("おすすめ設定")
                .setMessage("\u901a\u77e5\u304b\u3089\u4eca\u65e5\u306e\u3053\u3068\u308f\u3056\u3092\u6bce\u65e5\u304a\u9001\u308a\u3057\u3066\u3044\u307e\u3059\u3002\n\u4e0d\u8981\u306a\u901a\u77e5\u306f\u53d7\u3051\u53d6\u3089\u306a\u3044\u8a2d\u5b9a\u3082\u53ef\u80fd\u306a\u306e\u3067\u662f\u975e\u3054\u5229\u7528\u304f\u3060\u3055\u3044")
                .setPositiveButton("変更する",
                        (_dialog, id) ->
                                onSettingsButtonClick(fragment, _dialog, id))
                .setNegativeButton("キャンセル", null)
                .create();
        return dialog;
    }
    private static void onSettingsButtonClick(
            SettingsDialogFragment fragment, DialogInterface dialog, int which) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        FragmentActivity activity = fragment.requireActivity();
        // The context used in the DialogFragment to show the settings
        Context uidContext = fragment.getContext();
        ApplicationInfo appInfo = uidContext != null ? uidContext.getApplicationInfo() : null;
        // uid stays null when the fragment has no context.
        Integer uid = appInfo != null ? appInfo.uid : null;
        // The package is sent both under app_package with app_uid and under
        // Settings.EXTRA_APP_PACKAGE. Older system versions read the first pair and newer ones
        // read EXTRA_APP_PACKAGE.
        Intent intent = new Intent().setAction(
                        Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(
                        "app_package", fragment.getContext() != null ?
                                fragment.getContext().getPackageName() : null)
                .putExtra(
                        "app_uid", uid)
                .putExtra(
                        Settings.EXTRA_APP_PACKAGE, fragment.getContext() != null ?
                                fragment.getContext().getPackageName() : null);
        activity.startActivity(intent);
    }
}
