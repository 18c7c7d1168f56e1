package com.dorrarex.ksn_agr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.schedulers.Schedulers;
import unnamed.AcceptanceComponent;

public class KsnAgrTaskReceiver extends BroadcastReceiver {
    public static Intent createIntent(Context context) {
        final Intent intent = new Intent(context, KsnAgrTaskReceiver.class);
        intent.setAction("com.dorrarex.ksn_agr.ACTION_AGR_STATISTICS");
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fire-and-forget: the send runs on the io scheduler, and its result is not
        // observed here.
        AcceptanceComponent.getInstance().getManager().sendPendingFacts().subscribeOn(Schedulers.io()).subscribe();
    }
}
