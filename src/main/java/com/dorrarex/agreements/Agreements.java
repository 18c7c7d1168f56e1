package com.dorrarex.agreements;

import java.util.List;

import unnamed.AboutInfo;
import unnamed.DocumentListObservable;
import unnamed.ValueObservable;

public interface Agreements {
	ValueObservable<Boolean> getAcceptanceObservable();

	DocumentListObservable<List<AboutInfo>> getAgreementDocuments();

	GdprMode getGdprMode();

	boolean isAccepted();

	boolean isAcceptanceRequired();

	boolean isCompleted();

	void setGdprMode(GdprMode gdprMode);

	enum GdprMode {
		Unspecified,
		NonGdpr,
		Gdpr
	}
}
