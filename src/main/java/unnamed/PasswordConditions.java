/*
 * Builds password rules as ConditionMessage instances, each pairing a string resource with a test
 * on the typed text. Three rules are mandatory, so they show only the bullet or the check. The
 * allowed-symbols rule is optional, so it shows the error state when broken.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.uikit2.widget.input.ConditionalTextInputLayout;

import java.util.Locale;

/**
 * Common {@link ConditionalTextInputLayout.Condition} instances for restrictions over password input.
 */
public final class PasswordConditions {

    /**
     * Password contains min one lower case and one upper case letter
     */
    public static ConditionalTextInputLayout.Condition uppercaseAndLowercase() {
        return new ConditionMessage(true) {
            @Override
            public String getMessage(Context context) {
                return context.getString(R.string.uikit2_password_condition_uppercase_lowercase);
            }

            @Override
            protected boolean isSatisfied(CharSequence value) {
                String string = value.toString();
                // A string differs from its lowercase form only if some character changes when
                // lowercased, and likewise for uppercase. For example, "abC" differs from both
                // "abc" and "ABC" and passes, while "abc" and "123" fail. Case mapping uses the
                // device locale.
                return !string.equals(string.toLowerCase(Locale.getDefault())) &&
                        !string.equals(string.toUpperCase(Locale.getDefault()));
            }
        };
    }

    /**
     * Password length is at least the length param
     * @param length minimal length
     */
    public static ConditionalTextInputLayout.Condition minLength(final int length) {
        return new ConditionMessage(true) {
            @Override
            public String getMessage(Context context) {
                // length serves as both the plural quantity and the format argument, so a length
                // of 8 selects the plural form for 8 and fills in the number.
                return context.getResources().getQuantityString(
                        R.plurals.uikit2_password_condition_length, length, length
                );
            }

            @Override
            protected boolean isSatisfied(CharSequence value) {
                // Counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts
                // as two.
                return value.length() >= length;
            }
        };
    }

    /**
     * Password contains only permissible characters
     */
    public static ConditionalTextInputLayout.Condition allowableSymbols() {
        return new ConditionMessage(false) {

            @Override
            public String getMessage(Context context) {
                return context.getString(R.string.uikit2_password_condition_allowable_symbols);
            }

            @Override
            protected boolean isSatisfied(CharSequence value) {
                // Checks the whole text against the allowed-symbols pattern. A single other
                // character, such as a space, breaks the rule.
                return InputValidators.isAllowedSymbols(value.toString());
            }
        };
    }

    /**
     * Password contains min one digit
     */
    public static ConditionalTextInputLayout.Condition atLeastOneNumeric() {
        return new ConditionMessage(true) {
            @Override
            public String getMessage(Context context) {
                return context.getString(R.string.uikit2_password_condition_at_least_one_numeric);
            }

            @Override
            protected boolean isSatisfied(CharSequence value) {
                // matches must cover the whole string, hence the .* on both sides. For example,
                // "abc1" passes and "abc" fails.
                return value.toString().matches(".*\\d.*");
            }
        };
    }
}
