/*
 * Carries out the About screen's taps. Each action first reports itself to SocialActionSink where
 * it has a report, then builds a Completable from UrlRouter, StoreNavigator or the ShareLinks
 * resolvers. That Completable goes to open, which subscribes it and keeps the subscription in one
 * CompositeDisposable. setView must be called before showAdditionalInfo, and detach cancels every
 * pending opening and drops the view.
 */
package com.dorrarex.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.qrscanner.R;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import unnamed.AppResourceIds;
import unnamed.ShareLinks;
import unnamed.SocialActionSink;
import unnamed.StoreNavigator;
import unnamed.StringResolverFactory;
import unnamed.UriResolverFactory;
import unnamed.UrlResolverFactory;
import unnamed.UrlRouter;

/**
 * Carries out the About screen's actions. The agreements, the support mail and the social networks
 * are reported to the social action sink; a link that fails to open shows
 * link_opening_common_error.
 */
public class AboutPresenter {

    /**
     * Ids of the social networks for ShareLinks.socialUri, in the order of the screen's icons.
     */
    static final String[] SOCIAL_NETWORKS = {"facebook", "vk", "twitter", "youtube", "instagram"};

    /**
     * Implemented by the screen; the presenter needs it only to show the additional info dialog.
     */
    public interface View {
        void showAdditionalInfo();
    }

    /**
     * Holds every subscription made by open, so detach can cancel openings still in progress.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final Context context;
    private final UrlRouter router;
    private final SocialActionSink socialActions;
    private final StoreNavigator storeNavigator;
    private final ShareLinks shareLinks;
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;

    private View view;

    public AboutPresenter(Context context, UrlRouter router, SocialActionSink socialActions, Agreements agreements,
                          StoreNavigator storeNavigator, ShareLinks shareLinks, Scheduler ioScheduler, Scheduler mainScheduler) {
        this.context = context;
        this.router = router;
        this.socialActions = socialActions;
        this.storeNavigator = storeNavigator;
        this.shareLinks = shareLinks;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * After clear the composite can still take new subscriptions, so later actions work again, but
     * showAdditionalInfo needs setView called again first.
     */
    public void detach(View view) {
        disposables.clear();
        this.view = null;
    }

    public void openAgreements() {
        // The tap is reported first, so it is counted even when the link then fails to open.
        socialActions.viewEula();
        open(router.openUrl("agreements"));
    }

    public void writeToSupport() {
        socialActions.writeToSupport();
        Bundle args = new Bundle();
        // EXTRA_EMAIL takes an array of addresses; here it holds only the support address from
        // resources.
        args.putStringArray(Intent.EXTRA_EMAIL, new String[]{context.getString(AppResourceIds.StringIds.about_support_email)});
        open(router.openUrlWithArgs("mailto", args));
    }

    public void openOtherApps() {
        open(storeNavigator.openStore(context.getString(R.string.settings_other_apps_url)));
    }

    public void showAdditionalInfo() {
        view.showAdditionalInfo();
    }

    /**
     * The redirect address of the network's page is looked up on the io scheduler and opened on the
     * main one; no address counts as a failure.
     */
    public void openSocialNetwork(int position) {
        // Position must be 0 to 4. Default reports Instagram for any other value, but the
        // SOCIAL_NETWORKS lookup below would then throw ArrayIndexOutOfBoundsException.
        switch (position) {
            case 0: socialActions.socialFacebook(); break;
            case 1: socialActions.socialVk(); break;
            case 2: socialActions.socialTwitter(); break;
            case 3: socialActions.socialYoutube(); break;
            default: socialActions.socialInstagram(); break;
        }
        // Example: position 2 reports Twitter. "twitter" then goes through the UrlResolverFactory
        // and UriResolverFactory functions on the io scheduler, and the StringResolverFactory
        // completable built from storeNavigator runs on the main scheduler.
        open(Single.just(SOCIAL_NETWORKS[position]).map(UrlResolverFactory.create(shareLinks)).map(UriResolverFactory.create(shareLinks))
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .flatMapCompletable(StringResolverFactory.create(storeNavigator)));
    }

    /**
     * Success does nothing. Any error, from whichever action, shows the same short
     * link_opening_common_error toast and goes no further.
     */
    private void open(Completable action) {
        disposables.add(action.subscribe(() -> { },
                error -> Toast.makeText(context, AppResourceIds.StringIds.link_opening_common_error, Toast.LENGTH_SHORT).show()));
    }
}
