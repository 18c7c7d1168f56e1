/*
 * Keeps agreement state in the private "agreements" SharedPreferences as two values, an accepted
 * flag and the GDPR mode's ordinal, and derives every answer from them on each call.
 * getAgreementDocuments sets the flag once it has handed out its list. getAcceptanceObservable
 * pushes isAccepted whenever that flag is written. isAccepted needs both the flag and a mode other
 * than Unspecified, so setGdprMode must also have been called.
 */
package com.dorrarex.agreements;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposables;
import unnamed.AboutInfo;

/**
 * Acceptance state and GDPR mode kept in the "agreements" preferences, so every instance and every
 * restart sees the same state.
 */
public class AgreementsImpl implements Agreements {
	private static final String KEY_ACCEPTED = "accepted";
	private static final String KEY_GDPR_MODE = "gdpr_mode";
	private static final String DOCUMENT_VERSION = "1.0";

	private final SharedPreferences preferences;

	public AgreementsImpl(Context context) {
		this.preferences = context.getSharedPreferences("agreements", Context.MODE_PRIVATE);
	}

	/**
	 * Emits the current state, then every change of it.
	 */
	@Override
	public Observable<Boolean> getAcceptanceObservable() {
		// The listener is registered before the first value is emitted, so a write between the two
		// is not missed; disposing the subscription unregisters it.
		return Observable.create(emitter -> {
			SharedPreferences.OnSharedPreferenceChangeListener listener = (sharedPreferences, key) -> {
				// Only writes to the accepted key emit; a GDPR mode change alone emits nothing,
				// even though isAccepted reads the mode too.
				if (KEY_ACCEPTED.equals(key)) {
					emitter.onNext(isAccepted());
				}
			};
			preferences.registerOnSharedPreferenceChangeListener(listener);
			emitter.setDisposable(Disposables.fromAction(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener)));
			emitter.onNext(isAccepted());
		});
	}

	/**
	 * The documents the user accepts in the current mode; the agreements count as accepted once the
	 * list has been handed on.
	 */
	@Override
	public Observable<List<AboutInfo>> getAgreementDocuments() {
		return Observable.fromCallable(() -> {
			final List<AboutInfo> documents = new ArrayList<>();
			// In Gdpr mode the list is gdpr_license, privacy_policy and marketing; in any other
			// mode it is only license and privacy_policy, all with version 1.0.
			documents.add(AboutInfo.create(DOCUMENT_VERSION, isAcceptanceRequired() ? "gdpr_license" : "license"));
			documents.add(AboutInfo.create(DOCUMENT_VERSION, "privacy_policy"));
			if (isAcceptanceRequired()) {
				documents.add(AboutInfo.create(DOCUMENT_VERSION, "marketing"));
			}
			// doOnComplete runs after the list is emitted, so the flag is written only for a
			// subscriber that received it. apply updates memory at once and writes to disk later.
			return documents;
		}).doOnComplete(() -> preferences.edit().putBoolean(KEY_ACCEPTED, true).apply());
	}

	@Override
	public GdprMode getGdprMode() {
		// The mode is stored as an ordinal, so reordering GdprMode's constants changes how stored
		// values are read; with nothing stored the mode is Unspecified.
		return GdprMode.values()[preferences.getInt(KEY_GDPR_MODE, GdprMode.Unspecified.ordinal())];
	}

	@Override
	public boolean isAccepted() {
		return isCompleted() && GdprMode.Unspecified != getGdprMode();
	}

	@Override
	public boolean isAcceptanceRequired() {
		return GdprMode.Gdpr == getGdprMode();
	}

	@Override
	public boolean isCompleted() {
		return preferences.getBoolean(KEY_ACCEPTED, false);
	}

	@Override
	public void setGdprMode(GdprMode gdprMode) {
		preferences.edit().putInt(KEY_GDPR_MODE, gdprMode.ordinal()).apply();
	}
}
