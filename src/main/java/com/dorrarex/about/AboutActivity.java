package com.dorrarex.about;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.qrscanner.R;
import com.dorrarex.uikit2.components.about.AboutMainView;

import java.util.Arrays;

import unnamed.AboutComponent;
import unnamed.AboutTitleProvider;
import unnamed.AdditionalInfoDialog;
import unnamed.AppResourceIds;
import unnamed.ProductInfo;

/**
 * The About screen: product name, version, logo, copyright for the agreements' GDPR mode, the menu
 * and the social network icons; the presenter carries out what is tapped.
 */
public class AboutActivity extends AppCompatActivity implements AboutPresenter.View {

    public ProductInfo storage;
    public AboutPresenter presenter;
    public Agreements agreements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because storage, presenter and agreements are read later in
        // this method and stay null until the component fills them.
        AboutComponent.create(this).inject(this);
        setContentView(AppResourceIds.LayoutIds.activity_about);

        final AboutMainView aboutView = findViewById(AppResourceIds.ViewIds.about_view);
        final Toolbar toolbar = aboutView.getToolbar();
        toolbar.setTitle(AppResourceIds.StringIds.about_title);
        toolbar.setNavigationIcon(AppResourceIds.DrawableIds.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> finish());

        aboutView.setLogo(AppResourceIds.DrawableIds.about_logo);
        aboutView.setApplicationVersion(storage.getVersion());
        aboutView.setCopyright(getString(agreements.getGdprMode() == Agreements.GdprMode.Gdpr
                ? AppResourceIds.StringIds.about_main_copyright
                : AppResourceIds.StringIds.about_main_copyright_non_eur));

        // The order here is the order of the cases below.
        aboutView.setMenuItems(Arrays.asList(
                new AboutTitleProvider(getString(AppResourceIds.StringIds.about_agreements)),
                new AboutTitleProvider(getString(AppResourceIds.StringIds.about_contact_technical_support)),
                new AboutTitleProvider(getString(R.string.about_other_apps)),
                new AboutTitleProvider(getString(AppResourceIds.StringIds.about_additional))));
        // The index is the position in the list above, so 0 is agreements, 1 is support and 2 is
        // other apps. Default catches 3 and any later item, so an added item would also open the
        // additional info.
        aboutView.setMenuItemsClickListener((item, index) -> {
            switch (index) {
                case 0: presenter.openAgreements(); break;
                case 1: presenter.writeToSupport(); break;
                case 2: presenter.openOtherApps(); break;
                default: presenter.showAdditionalInfo(); break;
            }
        });
        // The icon position is passed unchanged, and the presenter picks the network by index, so
        // the icons must keep SOCIAL_NETWORKS order.
        aboutView.setOnSocialIconClickListener((item, position) -> presenter.openSocialNetwork(position));
        presenter.setView(this);
    }

    @Override
    public void showAdditionalInfo() {
        new AdditionalInfoDialog().show(getSupportFragmentManager(), AdditionalInfoDialog.TAG);
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy disposes the presenter's pending link openings, so no
        // toast or callback outlives the screen.
        presenter.detach(this);
        super.onDestroy();
    }
}
