/*
 * Each test routes a scanned string through QrContentRouter.openContent and checks which activity
 * class the started intent names. It then builds that activity with Robolectric and drives its
 * views, menus and dialogs. Started intents and the clipboard are read from the Robolectric
 * application, and texts and find walk the view tree to read what a user would see.
 */
package com.evvania.qrscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.qrscanner.ConnectivityChangeReceiver;
import com.evvania.qrscanner.ui.widget.SelectableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import unnamed.HistoryEntry;
import unnamed.HistoryStore;
import unnamed.QrContentRouter;

/**
 * Each scanned text goes through QrContentRouter as the scan screen hands it on, and the screen it
 * starts is built from that intent.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This fails early if the router returns false for the text or picks another screen. setup
     * runs the activity through create, start, resume and visible, so its views and menu can be
     * used at once.
     */
    private Activity open(String scanned, Class<? extends Activity> expected) {
        assertTrue(QrContentRouter.openContent(app, scanned, false));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Joins the text of every visible TextView depth first, one per line. A hidden parent hides
     * its whole subtree, and since buttons are TextViews their labels appear too.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when the clipboard holds nothing, which the open-network Wi-Fi check relies
        // on after clearing it.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void textIsShownAndCopied() {
        Activity screen = open("Hello world", OpenTextActivity.class);
        assertTrue(texts(screen.findViewById(R.id.details_content)).contains("Hello world"));
        shadowOf(screen).clickMenuItem(R.id.action_copy_text);
        assertEquals("Hello world", clipboard());
    }

    @Test
    public void linkInTextIsTappedThroughItsSpan() {
        // The text holds exactly one link, so exactly one ClickableSpan is expected, and it must
        // be the screen's own LinkSpan.
        Activity screen = open("Meet at https://x.test/a", OpenTextActivity.class);
        TextView text = find(screen.findViewById(R.id.details_content), SelectableTextView.class);
        Spanned shown = (Spanned) text.getText();
        ClickableSpan[] spans = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertTrue(spans[0] instanceof OpenTextActivity.LinkSpan);
        Layout layout = text.getLayout();
        int offset = shown.toString().indexOf("x.test");
        // The touch point is the left padding plus the horizontal position of the link's first
        // character. Vertically it sits one pixel above that line's baseline, inside the glyphs,
        // so the down and up events land on the span as a tap.
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = text.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(offset)) - 1;
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // not checked (no verdict): no warning, straight to the app's link screen
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(OpenUrlActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://x.test/a", link.getStringExtra("DETAILS"));
    }

    /**
     * Depth-first search that returns the first view of the given type, counting the starting view
     * itself, or null if none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void linkLoadsUncheckedAndMenuCopiesAndOpens() {
        Activity screen = open("https://example.com", OpenUrlActivity.class);
        WebView web = screen.findViewById(R.id.webview);
        // The page is loaded as soon as the screen is set up, before any check has run.
        assertEquals("https://example.com", shadowOf(web).getLastLoadedUrl());
        // A link that can't be checked (the SDK behind the signature check, or no network) gets
        // no verdict: the page waits behind the not-checked message until the user opens it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com", null);
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(texts(screen.findViewById(R.id.threat_message)).contains(screen.getString(R.string.ksn_unknown_verdict_text)));
        // After the open button is pressed, the same page start no longer hides the WebView.
        screen.findViewById(R.id.threat_open_button).performClick();
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com", null);
        assertEquals(View.VISIBLE, web.getVisibility());
        shadowOf(screen).clickMenuItem(R.id.action_copy_link);
        assertEquals("https://example.com", clipboard());
        shadowOf(screen).clickMenuItem(R.id.action_open_browser);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com", browser.getDataString());
    }

    @Test
    public void contactsAreListedAndAdded() {
        // The N field's two parts, separated by ';', are expected joined by a space, both in the
        // list and as the contact name in the insert intent.
        Activity vcard = open("BEGIN:VCARD\nVERSION:3.0\nN:Doe;Jane\nTEL:+15551234\nEMAIL:jane@example.com\nEND:VCARD",
                OpenVCardActivity.class);
        String shown = texts(vcard.findViewById(R.id.vcard_list));
        assertTrue(shown, shown.contains("Doe Jane") && shown.contains("+15551234") && shown.contains("jane@example.com"));
        vcard.findViewById(R.id.vcard_add_btn).performClick();
        Intent insert = shadowOf(vcard).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Doe Jane", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+15551234", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // In a MECARD the name is shown as written, comma included.
        Activity mecard = open("MECARD:N:Doe,John;TEL:5551234;;", OpenVCardActivity.class);
        shown = texts(mecard.findViewById(R.id.vcard_list));
        assertTrue(shown, shown.contains("Doe,John") && shown.contains("5551234"));
    }

    @Test
    public void eventIsShown() {
        // The start time has no UTC suffix and the end time has one. Both are expected in the same
        // displayed form, with the summary as the first line.
        Activity screen = open("BEGIN:VEVENT\nSUMMARY:Launch\nDTSTART:20270612T083000\nDTEND:20270612T100000Z\nEND:VEVENT",
                OpenVEventActivity.class);
        String shown = texts(screen.findViewById(R.id.details_content));
        // the seconds are not read as more minutes
        assertTrue(shown, shown.startsWith("Launch") && shown.contains("Start Date:  Jun 12, 2027, 8:30:00")
                && shown.contains("End Date :Jun 12, 2027, 10:00:00"));
    }

    @Test
    public void wifiIsShownAndConnectCopiesThePassword() {
        // Connect is expected to copy the password and then open the Wi-Fi settings panel action.
        // idleMainLooper runs the work the click posted.
        Activity screen = open("WIFI:T:WPA;S:HomeNet;P:secret123;;", OpenWifiActivity.class);
        String shown = texts(screen.findViewById(R.id.details_content));
        assertTrue(shown, shown.contains("WPA") && shown.contains("HomeNet") && shown.contains("secret123"));
        screen.findViewById(R.id.wifi_connect).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("secret123", clipboard());
        assertEquals("android.settings.panel.action.WIFI", shadowOf(screen).getNextStartedActivity().getAction());

        // Clearing the clipboard first means a null result proves that connecting to an open
        // network copies nothing.
        Activity open = open("WIFI:T:nopass;S:Cafe;;", OpenWifiActivity.class);
        assertTrue(texts(open.findViewById(R.id.details_content)).contains("Cafe"));
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        open.findViewById(R.id.wifi_connect).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(clipboard());
        assertEquals("android.settings.panel.action.WIFI", shadowOf(open).getNextStartedActivity().getAction());
    }

    @Test
    public void openAndWepNetworksAreJoinedByTheirTypeBeforeQ() {
        Activity open = open("WIFI:T:nopass;S:Cafe;;", OpenWifiActivity.class);
        Activity wep = open("WIFI:T:WEP;S:Old;P:abcde;;", OpenWifiActivity.class);
        // SDK_INT is forced to P so that connecting takes the path that adds configurations
        // through WifiManager. It is restored in finally so a failing click cannot leave the
        // changed value behind.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            open.findViewById(R.id.wifi_connect).performClick();
            wep.findViewById(R.id.wifi_connect).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Networks are expected in the order they were clicked: the open one first, the WEP one
        // second. SSIDs and WEP keys are stored in quotes, and neither network gets a pre-shared
        // key.
        List<WifiConfiguration> added = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks();
        assertEquals("\"Cafe\"", added.get(0).SSID);
        assertNull(added.get(0).preSharedKey);
        assertTrue(added.get(0).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals("\"abcde\"", added.get(1).wepKeys[0]);
        assertNull(added.get(1).preSharedKey);
    }

    @Test
    public void historyItemIsDeletedFromItsScreen() {
        // The stored entry's id is passed to handleContent, so the screen it opens knows which
        // history row to remove. Confirming the dialog deletes that row and finishes the screen.
        HistoryEntry entry = HistoryStore.getInstance().addEntry("Hello world");
        assertTrue(QrContentRouter.handleContent(app, "Hello world", false, true, entry.id));
        Activity screen = Robolectric.buildActivity(OpenTextActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_history_delete_item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        for (HistoryEntry left : HistoryStore.getInstance().getAll()) {
            assertTrue(left.id != entry.id);
        }
    }

    @Test
    public void wifiReceiverReportsTheTargetNetworkOnce() {
        // The target name is given in quotes, while extraInfo carries the bare name. Cafe is
        // ignored, HomeNet matches and triggers the toast, and afterwards no receiver is left
        // registered for the same intent.
        ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver("\"HomeNet\"");
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent other = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("extraInfo", "Cafe")
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, other);
        assertFalse(receiver.isConnected());
        receiver.onReceive(app, new Intent(other).putExtra("extraInfo", "HomeNet"));
        assertTrue(receiver.isConnected());
        assertEquals("Connected to \"HomeNet\"", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getReceiversForIntent(other).isEmpty());
    }
}
