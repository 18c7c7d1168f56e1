/*
 * A FrameLayout that inflates the referral-link sign-in layout into itself on construction and
 * keeps references to its title, description and progress views.
 */
package com.dorrarex.uikit2.components.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.R;

public final class SignInByReferralLinkView extends FrameLayout {

    private static final int layoutId = R.layout.layout_signin_by_referal_link;

    private TextView titleText;
    private TextView descriptionText;
    private View progressBar;

    public SignInByReferralLinkView(Context context) {
        super(context);
        init();
    }

    public SignInByReferralLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignInByReferralLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this after super. Because attach is true, inflate returns this view
     * itself, so the lookups search the inflated children.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        titleText = view.findViewById(R.id.text_title);
        descriptionText = view.findViewById(R.id.text_description);
        progressBar = view.findViewById(R.id.progress_bar);
    }
}
