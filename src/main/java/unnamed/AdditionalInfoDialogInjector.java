/*
 * Static setters for AdditionalInfoDialog's storage and clipboard fields; the provider itself is
 * stored, so the clipboard is fetched only when it is used.
 */
package unnamed;

import android.content.ClipboardManager;

public final class AdditionalInfoDialogInjector {
    public static void injectStorage(AdditionalInfoDialog instance, ProductInfo storage) {
        instance.storage = storage;
    }

    public static void injectClipboard(AdditionalInfoDialog instance, Provider<ClipboardManager> clipboardProvider) {
        instance.clipboardProvider = clipboardProvider;
    }
}
