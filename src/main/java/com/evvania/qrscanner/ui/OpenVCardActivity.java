/*
 * Builds a contact card screen from a vCard string in the DETAILS extra. onCreate parses it with
 * VCardParser, adds one view per field to vcard_list in a fixed order, and keeps the first value
 * of each field in locals. The card's URL is checked with QrContentRouter.checkUrlSafety, and the
 * result adds a warning banner, writes a verdict into HistoryStore and either hides the
 * add-contact button or wires it to a contact insert intent. The row-building helpers and the two
 * static checks serve onCreate. vCard and contactAdded are shared with onStop, which logs the
 * result once.
 */
package com.evvania.qrscanner.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;
import com.evvania.qrscanner.parser.VCardProp;

import java.util.ArrayList;
import java.util.regex.Matcher;

import unnamed.QrContentRouter;
import unnamed.HistoryStore;
import unnamed.StringUtils;
import unnamed.ThreatDialogFragment;
import unnamed.ThreatListenerImpl;
import unnamed.VCardLine;
import unnamed.VCardParser;

public class OpenVCardActivity extends DetailsBaseActivity implements ThreatDialogFragment
        .Listener {
    /**
     * Inflated from vcard_view and put inside a vertical wrapper, so the warning banner can be
     * inserted above it.
     */
    private View cardView;
    private ThreatListenerImpl verdictChecker;
    /**
     * Stays null when the intent has no extras; onStop checks for that before logging.
     */
    private VCardParser vCard;
    /**
     * Set as soon as the insert intent is started, whether or not the user then saves the contact.
     */
    private boolean contactAdded;
    /**
     * Keeps onStop from logging the contact result more than once per activity instance.
     */
    private boolean analyticsSent;

    /**
     * Builds a row with the number on the left, the SMS button at the right edge and the call
     * button to its left. Both buttons dial the cleaned number, not the displayed text.
     */
    private RelativeLayout createPhoneRow(String phone, float textSize, int padding, boolean
            isCallAllowed) {
        // Strips spaces, dashes and semicolons, upper-cases, then turns EXT into #; "+1 555-123
        // ext 4" becomes "+1555123#4".
        final String phoneNumberForCall = phone.replaceAll(" ", "").replaceAll("-", "").replaceAll
                (";", "").toUpperCase().replace("EXT", "#");

        TextView tv = new TextView(this);
        tv.setText(phone);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setPadding(padding, padding, padding, padding);

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These shared params are replaced for both buttons by the per-button params set below,
        // which are also the ones passed to addView.
        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        ImageView callButton = new ImageView(this);
        callButton.setImageResource(R.drawable.call);
        callButton.setPadding(padding, 0, padding, 0);
        callButton.setLayoutParams(buttonLayoutParams);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.fromParts("tel", phoneNumberForCall, null)));
            }
        });

        ImageView sendButton = new ImageView(this);
        sendButton.setImageResource(R.drawable.sms);
        sendButton.setPadding(padding, 0, padding, 0);
        sendButton.setLayoutParams(buttonLayoutParams);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.fromParts("sms", phoneNumberForCall, null)));
            }
        });

        // INVISIBLE rather than GONE keeps the buttons' space, so rows line up on devices without
        // telephony.
        if (!isCallAllowed) {
            callButton.setVisibility(View.INVISIBLE);
            sendButton.setVisibility(View.INVISIBLE);
        } else {
            // Link colour is used only when the number can be called or texted.
            tv.setTextColor(ContextCompat.getColor(this, R.color.hyperlink_color));
        }

        RelativeLayout row = new RelativeLayout(getApplicationContext());
        row.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams numberLayoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tv.setLayoutParams(numberLayoutParams);

        RelativeLayout.LayoutParams sendLayoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sendLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sendLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        sendButton.setLayoutParams(sendLayoutParams);
        // The SMS button needs an id before the call button's LEFT_OF rule reads it.
        sendButton.setId(R.id.image_sms);

        RelativeLayout.LayoutParams callLayoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        callLayoutParams.addRule(RelativeLayout
                .LEFT_OF, sendButton.getId());
        callLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        callButton.setLayoutParams(callLayoutParams);

        row.addView(tv, numberLayoutParams);
        row.addView(sendButton, sendLayoutParams);
        row.addView(callButton, callLayoutParams);
        return row;
    }

    /**
     * Makes a label with the same padding on left and right and on top and bottom; textSize is in
     * pixels.
     */
    private TextView createTextView(String text, Typeface typeface, float textSize, int
            paddingLeftRight, int paddingTopBottom) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        tv.setTypeface(typeface);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return tv;
    }

    public static boolean isEmailAddress(String url) {
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(url);
        return matcher.matches();
    }

    /**
     * Returns null for blank input; otherwise drops leading and trailing semicolons and turns each
     * run of inner ones into a comma, so ";;12 Main St;Springfield;;12345;" becomes "12 Main
     * St,Springfield,12345".
     */
    public static String formatAddress(String address) {
        if (StringUtils.isBlank(address)) {
            return null;
        }

        return address.replaceAll("^;+", "").replaceAll(";+$", "").replaceAll(";+", ",");
    }

    @Override
    public void onIgnoreThreat(String urlContent) {
        // Unlike the URL screen, the last flag here is false.
        verdictChecker.loadUrl(urlContent, true, false);
    }

    @Override
    protected void onItemDeleted() {
        FA.logDeleteFromHistory(FA.SupportedCode.Contact);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verdictChecker = new ThreatListenerImpl(this, true);

        if (isFromHistory()) {
            FA.logOpenFromHistory(FA.SupportedCode.Contact);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.history_type_vcard);
        }

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching; it is placed inside outerLayout below instead of directly in
        // the content frame.
        cardView = layoutInflater.inflate(R.layout.vcard_view, getContentFrame(), false);

        LinearLayout outerLayout = new LinearLayout(this);
        outerLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        outerLayout.setLayoutParams(layoutParams);

        // Inflated now but attached only if the URL verdict is bad or unknown.
        LinearLayout verdictWarning = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.text_threat_warning, getContentFrame(), false);

        outerLayout.addView(cardView);

        // The card has to be in the window before findViewById below can find vcard_list inside
        // it.
        getContentFrame().addView(outerLayout);
        getContentFrame().setPadding(0, 0, 0, 0);

        LinearLayout vCardList = findViewById(R.id.vcard_list);

        // Phones without telephony still show numbers, but without colour or working buttons.
        boolean isCallAllowed = getPackageManager().hasSystemFeature(PackageManager
                .FEATURE_TELEPHONY);

        Bundle data = getIntent().getExtras();
        // Without extras nothing is parsed or shown and the add button gets no listener.
        if (data != null) {
            String vCardString = data.getString("DETAILS");
            vCard = new VCardParser(vCardString);

            float textSize = getResources().getDimension(R.dimen
                    .details_param_value_text_size);
            // Padding is half the text size; a 32 px size gives 16 px.
            int padding = (int) textSize / 2;

            String name = "";
            String firstPhone = "";
            String company = "";
            String title = "";
            String email = "";
            String url = "";
            String note = "";
            String address = "";

            // FN is tried first; if it is blank, N is used with its semicolons turned into spaces,
            // so "Doe;John;;;" shows as "Doe John   ".
            VCardLine currentLine = vCard.findFirstOfType(VCardProp.FN.ordinal());
            String value = currentLine == null ? null : currentLine.getValue();
            if (!StringUtils.isBlank(value)) {
                name = value;
                vCardList.addView(createTextView(value, Typeface.DEFAULT_BOLD, textSize * 1.3f,
                        padding, padding));
            } else {
                currentLine = vCard.findFirstOfType(VCardProp.N.ordinal());
                value = currentLine == null ? null : currentLine.getValue().replace(";", " ");
                if (!StringUtils.isBlank(value)) {
                    name = value;
                    vCardList.addView(createTextView(value, Typeface.DEFAULT_BOLD, textSize * 1.3f,
                            padding, padding));
                }
            }
            // A whitespace-only name is reset to empty so it is skipped when picking the saved
            // history label.
            if (name.trim().length() == 0) name = "";

            currentLine = vCard.findFirstOfType(VCardProp.ORG.ordinal());
            value = currentLine == null ? null : currentLine.getValue();
            if (!StringUtils.isBlank(value)) {
                company = value.replace(";", " ");
                vCardList.addView(createTextView(company, Typeface.DEFAULT, textSize, padding, 0));
            }

            currentLine = vCard.findFirstOfType(VCardProp.TITLE.ordinal());
            value = currentLine == null ? null : currentLine.getValue();
            if (!StringUtils.isBlank(value)) {
                title = value;
                vCardList.addView(createTextView(value, Typeface.DEFAULT, textSize, padding,
                        padding));
            }

            // Four TEL lookups run in the order 3, 0, 2, 1; each adds a row only while firstPhone
            // is empty, so at most one phone is shown and it is the first non-blank one in that
            // order.
            currentLine = vCard.findContact(VCardProp.TEL.ordinal(), 3);
            value = currentLine == null ? null : currentLine.getValue();
            if (!StringUtils.isBlank(value) && TextUtils.isEmpty(firstPhone)) {
                firstPhone = value;
                vCardList.addView(createPhoneRow(value, textSize, padding, isCallAllowed));
            }

            currentLine = vCard.findContact(VCardProp.TEL.ordinal(), 0);
            value = currentLine == null ? null : currentLine.getValue();
            if (!StringUtils.isBlank(value) && TextUtils.isEmpty(firstPhone)) {
                firstPhone = value;
                vCardList.addView(createPhoneRow(value, textSize, padding, isCallAllowed));
            }

            currentLine = vCard.findContact(VCardProp.TEL.ordinal(), 2);
            value = currentLine == null ? null : currentLine.getValue();
            if (!StringUtils.isBlank(value) && TextUtils.isEmpty(firstPhone)) {
                firstPhone = value;
                vCardList.addView(createPhoneRow(value, textSize, padding, isCallAllowed));
            }

            currentLine = vCard.findContact(VCardProp.TEL.ordinal(), 1);
            value = currentLine == null ? null : currentLine.getValue();
            if (!StringUtils.isBlank(value) && TextUtils.isEmpty(firstPhone)) {
                firstPhone = value;
                vCardList.addView(createPhoneRow(value, textSize, padding, isCallAllowed));
            }

            currentLine = vCard.findFirstOfType(VCardProp.EMAIL.ordinal());
            value = currentLine == null ? null : currentLine.getValue();
            // The raw value is always shown; it gets link colour and a mailto action only when the
            // whole value is a valid address.
            if (!StringUtils.isBlank(value)) {
                email = value;
                final String emailAddress = value;

                boolean isEmailAddress = isEmailAddress(value);
                TextView emailView = createTextView(value, Typeface.DEFAULT, textSize, padding,
                        padding);
                emailView.setPadding(padding, padding, padding, padding);
                if (isEmailAddress) {
                    emailView.setTextColor(ContextCompat.getColor(this, R.color.hyperlink_color));
                    emailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts
                                    ("mailto", emailAddress, null));
                            startActivity(sendIntent);
                        }
                    });
                }
                vCardList.addView(emailView);
            }

            currentLine = vCard.findFirstOfType(VCardProp.URL.ordinal());
            value = currentLine == null ? null : currentLine.getValue();
            boolean badVerdict = false;
            boolean unknownVerdict = false;
            if (!StringUtils.isBlank(value)) {
                // Semicolons are removed before matching, so "example.com;" is treated as
                // "example.com".
                url = value.contains(";") ? value.replace(";", "") : value;
                TextView urlView;
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    String webUrl;
                    if (url.toUpperCase().startsWith("HTTP://") || url.toUpperCase().startsWith
                            ("HTTPS://")) {
                        webUrl = url;
                    } else {
                        webUrl = "http://" + url;
                    }

                    urlView = createTextView(webUrl, Typeface.DEFAULT, textSize, padding, padding);
                    final String urlForOpen = webUrl;

                    // Result 2 is a bad verdict, 0 an unknown one, and any other value counts as
                    // neither.
                    int result = QrContentRouter.checkUrlSafety(webUrl, false, 0);

                    final boolean showWarning;
                    if (result == 2) {
                        badVerdict = true;
                        unknownVerdict = false;
                        showWarning = true;
                        urlView.setTextColor(ContextCompat.getColor(this, R.color.bad_link_color));
                    } else {
                        unknownVerdict = result == 0;
                        badVerdict = false;
                        showWarning = false;
                        urlView.setTextColor(ContextCompat.getColor(this, R.color.hyperlink_color));
                    }

                    urlView.setPadding(padding, padding, padding, padding);
                    // The tap opens the URL through OpenTextActivity, passing whether to warn,
                    // whether the verdict was unknown, and this history entry.
                    urlView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FA.logBrowserAction(FA.ActionsBrowser.BrowserContact);
                            OpenTextActivity.openText(
                                    OpenVCardActivity.this,
                                    urlForOpen,
                                    showWarning,
                                    result == 0,
                                    getHistoryId()
                            );
                        }
                    });
                } else {
                    // Text that is not a web URL is shown plain, with no action and no check, so
                    // both verdict flags stay false.
                    urlView = createTextView(url, Typeface.DEFAULT, textSize, padding, padding);
                    urlView.setPadding(padding, padding, padding, padding);
                }
                vCardList.addView(urlView);
            }

            currentLine = vCard.findFirstOfType(VCardProp.NOTE.ordinal());
            value = currentLine == null ? null : currentLine.getValue();
            if (!StringUtils.isBlank(value)) {
                note = value;
                vCardList.addView(createTextView(value, Typeface.DEFAULT, textSize, padding,
                        padding));
            }

            // Address types are tried in the order 0, 2, 1; unlike phones every non-blank one is
            // shown, but only the first is kept for saving.
            currentLine = vCard.findContact(VCardProp.ADR.ordinal(), 0);
            value = currentLine == null ? null : formatAddress(currentLine.getValue());
            if (!StringUtils.isBlank(value)) {
                address = TextUtils.isEmpty(address) ? value : address;
                vCardList.addView(createTextView(value, Typeface.DEFAULT, textSize, padding,
                        padding));
            }

            currentLine = vCard.findContact(VCardProp.ADR.ordinal(), 2);
            value = currentLine == null ? null : formatAddress(currentLine.getValue());
            if (!StringUtils.isBlank(value)) {
                address = TextUtils.isEmpty(address) ? value : address;
                vCardList.addView(createTextView(value, Typeface.DEFAULT, textSize, padding,
                        padding));
            }

            currentLine = vCard.findContact(VCardProp.ADR.ordinal(), 1);
            value = currentLine == null ? null : formatAddress(currentLine.getValue());
            if (!StringUtils.isBlank(value)) {
                address = TextUtils.isEmpty(address) ? value : address;
                vCardList.addView(createTextView(value, Typeface.DEFAULT, textSize, padding,
                        padding));
            }

            currentLine = vCard.findFirstOfType(VCardProp.BDAY.ordinal());
            value = currentLine == null ? null : currentLine.getValue();
            if (!StringUtils.isBlank(value)) {
                vCardList.addView(createTextView(value, Typeface.DEFAULT, textSize, padding,
                        padding));
            }

            // The banner goes in at index 0 so it sits above the card.
            if (badVerdict || unknownVerdict) {
                outerLayout.addView(verdictWarning, 0);

                // A bad verdict keeps the banner's default look and only changes line one; an
                // unknown verdict replaces both lines, their colours and the icon.
                if (badVerdict) {
                    FA.logThreatDetected();
                    if (HistoryStore.isHistoryEnabled()) {
                        HistoryStore.getInstance().updateVerdict(getHistoryId(), 2);
                    }
                    ((TextView) verdictWarning.findViewById(R.id.text_warning_line1)).setText(
                            getResources().getString(R.string.vcard_threat_warning_line_1));
                } else {
                    TextView warningLine1 = verdictWarning.findViewById(R.id
                            .text_warning_line1);
                    warningLine1.setText(getResources().getString(R.string
                            .text_threat_warning_no_verdict_line_1));
                    warningLine1.setTextColor(ActivityCompat.getColor(this, R.color
                            .warning_text_main));
                    TextView warningLine2 = verdictWarning.findViewById(R.id
                            .text_warning_line2);
                    warningLine2.setText(getResources().getString(R.string
                            .text_threat_warning_no_verdict_line_2));
                    warningLine2.setTextColor(ActivityCompat.getColor(this, R.color
                            .warning_text_secondary));
                    ((ImageView) verdictWarning.findViewById(R.id.text_warning_icon))
                            .setImageResource(R.drawable.no_connection);
                }
            } else {
                // Cards with no web URL, or with a URL that is neither bad nor unknown, are
                // recorded as verdict 1.
                if (HistoryStore.isHistoryEnabled()) {
                    HistoryStore.getInstance().updateVerdict(getHistoryId(), 1);
                }
            }

            // Only fresh scans are saved, labelled with the first non-empty value from name,
            // company, note, email, phone, address and title; if all are empty nothing is saved.
            if (!isFromHistory()) {
                if (!TextUtils.isEmpty(name)) {
                    saveDetails(name);
                } else if (!TextUtils.isEmpty(company)) {
                    saveDetails(company);
                } else if (!TextUtils.isEmpty(note)) {
                    saveDetails(note);
                } else if (!TextUtils.isEmpty(email)) {
                    saveDetails(email);
                } else if (!TextUtils.isEmpty(firstPhone)) {
                    saveDetails(firstPhone);
                } else if (!TextUtils.isEmpty(address)) {
                    saveDetails(address);
                } else if (!TextUtils.isEmpty(title)) {
                    saveDetails(title);
                }
            }

            Button addButton = findViewById(R.id.vcard_add_btn);
            // A bad verdict hides the add button so the contact cannot be added from this screen.
            if (badVerdict) {
                addButton.setVisibility(View.GONE);
            } else {
                // The anonymous listener needs final copies of the local values.
                final String contactName = name;
                final String contactCompany = company;
                final String contactEmail = email;
                final String contactPhone = firstPhone;
                final String contactAddress = address;
                final String contactNote = note;
                final String contactTitle = title;
                final String contactUrl = url;

                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Creates a new Intent to insert a contact
                        Intent intent = new Intent(Intent.ACTION_INSERT);
                        // Sets the MIME type to match the Contacts Provider
                        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, contactPhone);
                        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, contactCompany);
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, contactEmail);
                        intent.putExtra(ContactsContract.Intents.Insert.NOTES, contactNote);
                        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, contactTitle);
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, contactAddress);

                        // The website goes in as an extra data row of the Website kind with the
                        // home type; it is an empty string when the card had no URL.
                        ArrayList<ContentValues> contactData = new ArrayList<>();
                        ContentValues urlValues = new ContentValues();
                        urlValues.put(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
                        );
                        urlValues.put(ContactsContract.CommonDataKinds.Website.URL, contactUrl);
                        urlValues.put(
                                ContactsContract.CommonDataKinds.Website.TYPE,
                                ContactsContract.CommonDataKinds.Website
                                        .TYPE_HOME
                        );
                        contactData.add(urlValues);

                        intent.putParcelableArrayListExtra(ContactsContract.Intents
                                .Insert.DATA, contactData);

                        startActivity(intent);
                        // Marked after the intent starts, which is what onStop reports.
                        contactAdded = true;
                    }
                });
            }
        }
    }

    @Override
    protected void onStop() {
        // Logging only when vCard exists and nothing was sent keeps repeated stops from logging
        // twice.
        if (vCard != null && !analyticsSent) {
            FA.logContactResult(contactAdded, vCard.isVCard());
            analyticsSent = true;
        }

        super.onStop();
    }
}
