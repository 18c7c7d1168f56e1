/*
 * Holds a static FirebaseAnalytics instance and an enabled flag, and sends events through log,
 * which drops them unless both are set. init must run first: it fetches the instance from
 * AppComponent's context and turns collection off. applyConsent, called after it, turns collection
 * on and records whether acceptance was required. Each event carries at most one parameter stored
 * as text, except banner_closed, which builds its own typed bundle.
 */
package com.evvania.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.AppComponent;

/**
 * The app's analytics events. They are handed to the analytics service only after the user has
 * accepted the agreements (applyConsent); before that every call is dropped.
 */
public final class FA {

    /**
     * Constant names become parameter values through String.valueOf, so renaming a constant
     * changes the recorded value.
     */
    public enum SupportedCode {Url, Text, Wifi, Contact}

    public enum ActionsBrowser {BrowserText, BrowserContact}

    public enum ActionsEffects {OtherApplications, AboutApplication, Vibration, Sound, History, RecommendToFriends}

    public enum ActionsReadUrl {FailedGetVerdict, ApprovedLink, MalwareLink}

    public enum ActionsSocial {WriteToSupport, ViewEULA, View3PC, SocialFacebook, SocialVk, SocialTwitter, SocialYoutube, SocialInstagram, SocialGoogle, SocialLinkedin}

    public enum ActionsRateUsTypes {Ok, RemindMeLater, NoThanks}

    /**
     * Set only by init, and isEnabled checks it, so events sent before init are dropped instead of
     * failing.
     */
    private static FirebaseAnalytics analytics;
    /**
     * Volatile, so consent given on one thread is seen by logging on others.
     */
    private static volatile boolean enabled;

    private FA() {
    }

    /**
     * Collection starts off; the agreements turn it on through applyConsent.
     */
    public static void init() {
        // Calling init again resets the flag, so events stop until applyConsent runs again.
        enabled = false;
        analytics = FirebaseAnalytics.getInstance(AppComponent.getInstance().getContext());
        analytics.setAnalyticsCollectionEnabled(false);
    }

    /**
     * Needs init first, since analytics is used here without a null check.
     */
    public static void applyConsent(boolean acceptanceRequired) {
        enabled = true;
        analytics.setAnalyticsCollectionEnabled(true);
        // Sent as the text "true" or "false".
        analytics.setUserProperty("acceptance_required", String.valueOf(acceptanceRequired));
    }

    public static boolean isEnabled() {
        return enabled && analytics != null;
    }

    private static void log(String event, String param, Object value) {
        if (!isEnabled()) {
            return;
        }
        Bundle params = new Bundle();
        // With no parameter name the event goes out with an empty bundle. Otherwise the value is
        // turned into text, so a null value becomes "null".
        if (param != null) {
            params.putString(param, String.valueOf(value));
        }
        analytics.logEvent(event, params);
    }

    public static void logOpenFromHistory(SupportedCode code) {
        log("history_item_opened", "type", code);
    }

    public static void logDeleteFromHistory(SupportedCode code) {
        log("history_item_deleted", "type", code);
    }

    public static void logBrowserAction(ActionsBrowser action) {
        log("browser_opened", "from", action);
    }

    public static void logBackNavigation(int actionCount) {
        log("url_back_navigation", "actions", actionCount);
    }

    public static void logOpenInBrowser(int actionCount) {
        log("url_open_in_browser", "actions", actionCount);
    }

    public static void logCopyLink() {
        log("url_copy_link", null, null);
    }

    public static void logThreatDetected() {
        log("contact_threat_detected", null, null);
    }

    public static void logContactResult(boolean added, boolean isVCard) {
        // Example: added true and isVCard false logs contact_added with format mecard.
        log(added ? "contact_added" : "contact_not_added", "format", isVCard ? "vcard" : "mecard");
    }

    public static void logReadUrlAction(ActionsReadUrl action) {
        log("read_url", "result", action);
    }

    public static void trackScreen(String screen) {
        log("screen_view", "screen", screen);
    }

    public static void reportEvent(ActionsSocial action) {
        log("about_action", "action", action);
    }

    public static void reportAction(ActionsEffects action) {
        log("settings_action", "action", action);
    }

    public static void reportSettingChanged(ActionsEffects setting, boolean on) {
        log(on ? "setting_on" : "setting_off", "setting", setting);
    }

    public static void reportCameraPermission(boolean granted) {
        log("camera_permission", "granted", granted);
    }

    public static void reportFlash(boolean on) {
        log("flash", "on", on);
    }

    public static void reportPageScrolled() {
        log("url_page_scrolled", null, null);
    }

    public static void reportUnknownVerdictOpened(boolean opened) {
        log("unknown_verdict_url", "opened", opened);
    }

    public static void reportWifiConnectPressed(boolean pressed) {
        log("wifi_connect", "pressed", pressed);
    }

    public static void reportFrozenFrames(String screen) {
        log("frozen_frames", "screen", screen);
    }

    public static void reportSlowFrames(String screen) {
        log("slow_frames", "screen", screen);
    }

    /**
     * Repeats the enabled check because it bypasses log to put booleans and an int into the bundle
     * unchanged.
     */
    public static void trackBannerClosed(boolean userTriggered, boolean flag, int code, String product) {
        if (!isEnabled()) {
            return;
        }
        Bundle params = new Bundle();
        params.putBoolean("user", userTriggered);
        params.putBoolean("flag", flag);
        params.putInt("code", code);
        params.putString("product", product);
        analytics.logEvent("banner_closed", params);
    }

    public static void trackHistorySize(int size) {
        log("history_opened", "size", size);
    }

    public static void trackHistorySettingsOpened() {
        log("history_settings_opened", null, null);
    }

    public static void trackHistoryCleared() {
        log("history_cleared", null, null);
    }

    public static void trackTextVerdict(boolean threat) {
        log("text_verdict", "threat", threat);
    }

    public static void trackUrlCheck(boolean clean, int scanType) {
        log(clean ? "url_clean" : "url_flagged", "scan_type", scanType);
    }

    public static void trackScanType(String type) {
        log("scan", "type", type);
    }

    public static void trackRateUsAction(int showCount, ActionsRateUsTypes action) {
        // The event name uses the lower-cased constant name, so RemindMeLater logs
        // rate_us_remindmelater.
        log("rate_us_" + action.name().toLowerCase(), "show_count", showCount);
    }
}
