/*
 * Gives access to the agreement state: the acceptance flag and a stream of its changes, the
 * agreement documents, the GDPR mode, and whether acceptance is required or completed.
 */
package com.dorrarex.agreements;

import java.util.List;

import io.reactivex.Observable;
import unnamed.AboutInfo;

public interface Agreements {
	Observable<Boolean> getAcceptanceObservable();

	Observable<List<AboutInfo>> getAgreementDocuments();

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
