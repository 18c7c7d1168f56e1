/*
 * Hosts a first-run wizard whose steps are shown as fragments. The injected presenter drives it
 * through the WizardNavigator callbacks: each show method swaps in one fragment, and
 * completeWizard routes to "main". Injection must run in onCreate before presenter.setNavigator is
 * called. onDestroy disposes routing subscriptions and detaches from the presenter.
 */
package com.dorrarex.frw;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

import unnamed.FrwComponent;
import unnamed.GdprAgreementsFragment;
import unnamed.NonGdprAgreementsFragment;
import unnamed.Provider;
import unnamed.FrwResources;
import unnamed.UrlRouter;
import unnamed.WelcomeFragment;
import unnamed.WizardNavigator;
import unnamed.WizardStepsPresenter;

public class FrwActivity extends AppCompatActivity implements WizardNavigator {

    /**
     * Set by FrwComponent injection in onCreate and null before that, so no navigator callback may
     * run earlier.
     */
    public WizardStepsPresenter presenter;
    public UrlRouter router;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Fragments are tagged by class name, so a step that is already present, for example one
     * restored after a configuration change, is not replaced. The provider is called only when no
     * fragment with that tag exists.
     */
    private void showFragment(Class<? extends Fragment> fragmentClass, Provider<Fragment> fragmentProvider) {
        final String tag = fragmentClass.getName();
        final FragmentManager fm = getSupportFragmentManager();
        final Fragment prevFragment = fm.findFragmentByTag(tag);
        if (prevFragment == null) {
            final Fragment newFragment = fragmentProvider.get();
            fm.beginTransaction().replace(FrwResources.Ids.content, newFragment, tag).commit();
        }
    }

    @Override
    public void completeWizard() {
        // The subscription is kept in disposables so that onDestroy can cancel a routing call
        // still in flight.
        disposables.add(router.openUrl("main").subscribe());
    }

    @Override
    public void showWelcome() {
        showFragment(WelcomeFragment.class, WelcomeFragment::new);
    }

    @Override
    public void showGdprAgreements() {
        showFragment(GdprAgreementsFragment.class, GdprAgreementsFragment::new);
    }

    @Override
    public void showNonGdprAgreements() {
        showFragment(NonGdprAgreementsFragment.class, NonGdprAgreementsFragment::new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only non-tablet configurations are locked to portrait; tablets keep the orientation the
        // system gives them.
        final boolean isTablet = getResources().getBoolean(FrwResources.Bools.is_tablet);
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        FrwComponent.create(this).injectActivity(this);
        setContentView(FrwResources.Layouts.activity_frw);
        presenter.setNavigator(this);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        presenter.detach(this);
        super.onDestroy();
    }
}
