/*
 * Classifies decoded text into integer type codes by its upper-cased prefix, extracts a usable URL
 * from URL-like content, asks a UrlChecker for a URL verdict, and opens a screen for the content.
 * handleContent is the main path. detectType picks the code, and extractUrl or a direct market
 * intent can change it. History and rating counters are then updated, and getActivityClass picks
 * the activity that is started with the details. Codes that isOpenableType rejects start nothing
 * and only update the rating helper and the scan-type event.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.evvania.analytics.FA;
import com.evvania.qrscanner.QRScannerApp;
import com.evvania.qrscanner.ui.OpenTextActivity;
import com.evvania.qrscanner.ui.OpenUrlActivity;
import com.evvania.qrscanner.ui.OpenVCardActivity;
import com.evvania.qrscanner.ui.OpenVEventActivity;
import com.evvania.qrscanner.ui.OpenWifiActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class QrContentRouter {
    private static final String TAG = "QrContentRouter";
    /**
     * Kept in upper case because detectType and extractUrl compare them against the upper-cased
     * content.
     */
    private static final String[] PREFIXES_URL = {"URLTO:", "MEBKM:", "URL:"};

    private static final String[] PREFIXES_VCARD = {"BEGIN:VCARD", "MECARD:"};

    private static final String[] PREFIXES_WIFI = {"WIFI:"};

    private static final String[] PREFIXES_VCALENDAR = {"BEGIN:VCALENDAR"};
    private static final String[] PREFIXES_VEVENT = {"BEGIN:VEVENT"};

    private static final String[] PREFIXES_EMAIL = {"MATMSG:", "MAILTO:"};

    private static final String[] PREFIXES_TEL = {"TEL:"};

    private static final String[] PREFIXES_SMS = {"SMSTO:"};

    private static final String[] PREFIXES_MARKET = {"MARKET://"};
    private static final String[] PREFIXES_GEO = {"GEO:"};
    private static final String[] PREFIXES_TWITTER = {"HTTP://TWITTER.COM/HOME?STATUS"};

    /**
     * Returns the first match in a fixed order: vCard, WIFI, calendar, email, tel, SMS, event, URL
     * prefixes, market, geo, twitter, then a bare web URL, and otherwise 1. The order settles
     * overlaps, so text starting with a vCard prefix is never treated as a URL. content must be
     * non-null.
     */
    public static int detectType(String content) {
        String contentUpper = content.toUpperCase();

        for (String prefix : PREFIXES_VCARD) {
            if (contentUpper.startsWith(prefix)) {
                return 2;
            }
        }

        for (String prefix : PREFIXES_WIFI) {
            if (contentUpper.startsWith(prefix)) {
                return 4;
            }
        }

        for (String prefix : PREFIXES_VCALENDAR) {
            if (contentUpper.startsWith(prefix)) {
                return 5;
            }
        }

        for (String prefix : PREFIXES_EMAIL) {
            if (contentUpper.startsWith(prefix)) {
                return 6;
            }
        }

        for (String prefix : PREFIXES_TEL) {
            if (contentUpper.startsWith(prefix)) {
                return 7;
            }
        }

        for (String prefix : PREFIXES_SMS) {
            if (contentUpper.startsWith(prefix)) {
                return 8;
            }
        }

        for (String prefix : PREFIXES_VEVENT) {
            if (contentUpper.startsWith(prefix)) {
                return 10;
            }
        }

        for (String prefix : PREFIXES_URL) {
            if (contentUpper.startsWith(prefix)) {
                if (extractUrl(content) != null) {
                    return 3;
                }
                return 1;
            }
        }

        for (String prefix : PREFIXES_MARKET) {
            if (contentUpper.startsWith(prefix)) {
                return 12;
            }
        }

        for (String prefix : PREFIXES_GEO) {
            if (contentUpper.startsWith(prefix)) {
                return 13;
            }
        }

        for (String prefix : PREFIXES_TWITTER) {
            if (contentUpper.startsWith(prefix)) {
                return 14;
            }
        }

        // Trimmed text that matches WEB_URL as a whole also gives 3; codes 9 and 11 are never
        // returned by this method.
        if (Patterns.WEB_URL.matcher(content.trim()).matches()) {
            return 3;
        }
        return 1;
    }

    // Returns 0 when the URL could not be checked, 2 for malware or phishing, 1 otherwise.
    public static int checkUrlSafety(String url, boolean logStatistics, int scanType) {
        if (!QRScannerApp.getInstance().isNetworkConnected()) {
            return 0;
        }
        UrlChecker urlChecker = UrlCheckerUpdater.getInstance().getUrlChecker();
        if (urlChecker == null) {
            return 0;
        }
        UrlInfo check;
        try {
            check = urlChecker.check(url, UrlCheckerClientEnum.WebClient);
        } catch (RuntimeException e) {
            return 0;
        }
        if (check == null) {
            return 0;
        }
        List<UrlCategory> categoriesByMask = UrlCategory.getCategoriesByMask(check.mCategories);
        // Verdict 0 returns 1 at once. Verdict 1 returns 1 when it has no categories; otherwise it
        // falls through, like any other verdict, to the category scan. Only verdicts 0 and 1 reach
        // the tracking calls.
        int status = check.mVerdict;
        if (status == 0) {
            if (logStatistics) {
                FA.trackUrlCheck(true, scanType);
            }
            return 1;
        }
        if (status == 1) {
            if (logStatistics) {
                FA.trackUrlCheck(false, scanType);
            }
            if (categoriesByMask.size() == 0) {
                return 1;
            }
        }
        for (UrlCategory urlCategory : categoriesByMask) {
            if (urlCategory == UrlCategory.Malware || urlCategory == UrlCategory.Phishing) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Maps a type code to the activity that shows it; 11, 14 and unknown codes give null. Every
     * code accepted by isOpenableType maps to a class here.
     */
    public static Class<?> getActivityClass(int scanType, String details) {
        switch (scanType) {
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
            case 13:
                return OpenTextActivity.class;
            case 2:
                return OpenVCardActivity.class;
            case 3:
            case 9:
            case 12:
                return OpenUrlActivity.class;
            case 4:
                return OpenWifiActivity.class;
            case 10:
                return OpenVEventActivity.class;
            default:
                return null;
        }
    }

    /**
     * Codes that get a screen, or for 12 a direct market intent. Codes 5, 6, 7, 8, 13 and 14 get
     * neither, even though getActivityClass maps some of them.
     */
    private static boolean isOpenableType(int scanType) {
        switch (scanType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 10:
            case 12:
                return true;
            default:
                return false;
        }
    }

    public static boolean openContent(Context context, String content, boolean manualScan) {
        // fromHistory false and id -1 let handleContent add a new history entry when history is
        // enabled.
        return handleContent(context, content, manualScan, false, -1);
    }

    /**
     * Skips type detection: any non-empty content goes to OpenUrlActivity with the given history
     * id, and manualScan is passed as IGNORE_VERDICT.
     */
    public static boolean openContentWithHistory(Context context, String content, boolean manualScan, long historyId) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        Intent intent = new Intent(context, OpenUrlActivity.class);
        intent.putExtra("DETAILS", content);
        intent.putExtra("IGNORE_VERDICT", manualScan);
        intent.putExtra("HISTORY_ID", historyId);
        // startActivity needs NEW_TASK when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Returns true when a screen or the market intent was started. It returns false for empty
     * input and for types without a screen. A historyRecordId below 0 means no history record
     * exists yet.
     */
    public static boolean handleContent(Context context, String details, boolean ignoreVerdict, boolean fromHistory, long historyRecordId) {
        if (TextUtils.isEmpty(details)) {
            return false;
        }
        int scanType = detectType(details);
        String detailsToShow = details;
        // URL screens show the extracted URL; if extraction yields nothing, the content is shown
        // as plain text under code 1.
        if (scanType == 3) {
            String urlToOpen = extractUrl(details);
            if (TextUtils.isEmpty(urlToOpen)) {
                scanType = 1;
            } else {
                detailsToShow = urlToOpen;
            }
        } else if (scanType == 12) {
            // Market links go straight to ACTION_VIEW; when no app handles them, the content falls
            // back to code 1 and opens as text.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(details));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                scanType = 1;
            }
        }
        if (isOpenableType(scanType)) {
            RateUsDialogHelper.getInstance().incrementOkScanned();
            // A record is added only for fresh scans with history enabled. It stores the original
            // details, not the extracted URL, and its id is passed on to the screen.
            if (historyRecordId < 0 && !fromHistory && HistoryStore.isHistoryEnabled()) {
                HistoryEntry entry = HistoryStore.getInstance().addEntry(details);
                if (entry != null) {
                    historyRecordId = entry.id;
                }
            }
            if (scanType == 12) {
                return true;
            }
            Intent intent = new Intent(context, getActivityClass(scanType, detailsToShow));
            intent.putExtra("DETAILS", detailsToShow);
            if (scanType == 3) {
                intent.putExtra("CONTENT", details);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (historyRecordId >= 0) {
                intent.putExtra("HISTORY_ID", historyRecordId);
            }
            if (fromHistory) {
                intent.putExtra("HISTORY", true);
            }
            context.startActivity(intent);
            return true;
        }
        // Calendar, email, tel, sms, geo and twitter content end here without a screen.
        RateUsDialogHelper.getInstance().markNeverShow();
        logScanType(scanType);
        return false;
    }

    public static String extractUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String contentUpper = content.toUpperCase();
        String extractedUrl = content.trim();

        String matchedPrefix = null;
        for (String prefix : PREFIXES_URL) {
            if (contentUpper.startsWith(prefix)) {
                matchedPrefix = prefix;
                break;
            }
        }

        if (matchedPrefix != null) {

            if (contentUpper.contains("MEBKM:")) {
                extractedUrl = extractMeCardUrl(content);
            } else {
                extractedUrl = content.substring(matchedPrefix.length());
            }
        }

        if (TextUtils.isEmpty(extractedUrl)) {
            return null;
        }
        try {
            new URL(extractedUrl);
            return extractedUrl;
        } catch (MalformedURLException e) {
            // A value that already starts with HTTP but does not parse is rejected instead of
            // getting a second scheme.
            if (Patterns.WEB_URL.matcher(extractedUrl).matches() && !extractedUrl.toUpperCase().startsWith("HTTP")) {
                return "http://" + extractedUrl;
            }
            return null;
        }
    }

    /**
     * Only codes 5, 6, 7, 8, 10, 13 and 14 produce a label; any other code returns without calling
     * FA.trackScanType.
     */
    private static void logScanType(int scanType) {
        String analyticsEvent;
        switch (scanType) {
            case 5:
                analyticsEvent = "vCalendar";
                break;
            case 6:
                analyticsEvent = "email";
                break;
            case 7:
                analyticsEvent = "tel";
                break;
            case 8:
                analyticsEvent = "sms";
                break;
            case 14:
                analyticsEvent = "twitter";
                break;
            case 13:
                analyticsEvent = "geo";
                break;
            case 10:
                analyticsEvent = "vEvent";
                break;
            default:
                return;
        }
        FA.trackScanType(analyticsEvent);
    }

    /**
     * Returns the untrimmed text after the first ';'-separated part that starts with URL: in any
     * case, or null when there is none.
     */
    public static String extractMeCardUrl(String content) {
        String[] parts = content.split(";");
        for (String part : parts) {
            if (part.toUpperCase().startsWith("URL:")) {
                return part.substring("URL:".length());
            }
        }
        return null;
    }
}
