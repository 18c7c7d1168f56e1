package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrarex.frw.WizardStep;

class WizardStateStore {
  private final SharedPreferences preferences;

  WizardStateStore(Context context) {
    this.preferences = context.getSharedPreferences("wizard_state", Context.MODE_PRIVATE);
  }

  /**
   * Steps are stored by ordinal, so reordering WizardStep changes what saved values mean. Nothing
   * is written until the returned task runs.
   */
  CompletionTask saveStep(WizardStep step) {
    return CompletionTask.fromAction(() ->
            preferences.edit()
                    .putInt("wizard_step", step.ordinal())
                    .apply());
  }

  ValueObservable<WizardStep> observeStep() {
    // The listener is registered before the current value is emitted, so no change in between is
    // missed. Disposal unregisters it.
    return ValueObservable.create(emitter -> {
      SharedPreferences.OnSharedPreferenceChangeListener listener = (sharedPreferences, key) -> {
        emitter.onNext(WizardStep.valueOf(sharedPreferences.getInt(key, WizardStep.Welcome.ordinal())));
      };
      preferences.registerOnSharedPreferenceChangeListener(listener);
      emitter.setDisposable(DisposableActions.fromAction(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener)));
      emitter.onNext(WizardStep.valueOf(preferences.getInt("wizard_step", WizardStep.Welcome.ordinal())));
    });
  }
}
