/*
 * Persists the current wizard step as its enum ordinal in the wizard_state preferences and exposes
 * it reactively. saveStep writes the step when subscribed, and observeStep emits the stored step
 * at once and again on every preference change.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrarex.frw.WizardStep;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposables;

class WizardStateStore {
  private final SharedPreferences preferences;

  WizardStateStore(Context context) {
    this.preferences = context.getSharedPreferences("wizard_state", Context.MODE_PRIVATE);
  }

  Completable saveStep(WizardStep step) {
    // Nothing is written until the Completable is subscribed; apply queues the write to disk, and
    // the Completable then completes.
    return Completable.fromAction(() ->
            preferences.edit()
                    .putInt("wizard_step", step.ordinal())
                    .apply());
  }

  Observable<WizardStep> observeStep() {
    return Observable.create(emitter -> {
      // Fires on any key change in this preferences file and turns the stored int back into a
      // step, with Welcome when the key is absent.
      SharedPreferences.OnSharedPreferenceChangeListener listener = (sharedPreferences, key) -> {
        emitter.onNext(WizardStep.valueOf(sharedPreferences.getInt(key, WizardStep.Welcome.ordinal())));
      };
      preferences.registerOnSharedPreferenceChangeListener(listener);
      // Disposing the subscription unregisters the listener.
      emitter.setDisposable(Disposables.fromAction(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener)));
      // The current step is emitted after the listener is registered; when nothing has been saved,
      // it is Welcome.
      emitter.onNext(WizardStep.valueOf(preferences.getInt("wizard_step", WizardStep.Welcome.ordinal())));
    });
  }
}
