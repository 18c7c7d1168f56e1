/*
 * Lists the wizard steps. valueOf(int) maps an ordinal back to its step and throws
 * ArrayIndexOutOfBoundsException outside 0–2.
 */
package com.dorrarex.frw;

public enum WizardStep {
    Welcome,
    GdprAgreements,
    NonGdprAgreements;

    public static WizardStep valueOf(int value) {
        return WizardStep.values()[value];
    }
}
