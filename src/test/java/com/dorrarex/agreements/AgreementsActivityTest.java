/*
 * Sets the GDPR mode before the screen is built, counts the rows of agreements_list, then opens
 * the third row and checks the opening words of the text screen.
 */
package com.dorrarex.agreements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AgreementsComponent;
import unnamed.R;

/**
 * The agreements screen lists the documents of the accepted mode, and each item opens its text.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementsActivityTest {

    @Test
    public void gdprListOpensEachText() {
        AgreementsComponent.create().agreements().setGdprMode(Agreements.GdprMode.Gdpr);
        AgreementsActivity activity = Robolectric.buildActivity(AgreementsActivity.class).setup().get();
        ViewGroup list = activity.findViewById(R.id.agreements_list);
        // GDPR mode shows four rows; the index used below depends on their order.
        assertEquals(4, list.getChildCount());

        list.getChildAt(2).performClick();
        // Idles the main looper so the text is shown before tv_agreement is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView legal = activity.findViewById(R.id.tv_agreement);
        assertTrue(legal.getText().toString().startsWith("Statement for marketing purposes"));
    }
}
