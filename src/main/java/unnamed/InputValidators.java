package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Data validators and filters for text input.
 */
public final class InputValidators {
    private static Pattern allowedSymbolsPattern;

    public static boolean isValidEmail(String email) {
        return email.matches(
                "^[A-Za-z0-9%]" +                                   // name must start with A-Za-z0-9 or %
                "(?!.*\\.\\.)" +                                    // no embedded .. anywhere
                "[A-Za-z0-9_.\\-+%]{0,63}" +                            // name may contain A-Za-z0-9_.-+%
                "(?<!\\.)" +                                        // check name cannot end with period
                "@" +                                               // followed by @ symbol
                "[\\p{L}0-9](?!.*(\\.-|-\\.))[\\p{L}[0-9].\\-]*" +  // domain name must start with a letter or digit,
                                                                    // may contain "-" or "." but not ".-" or "-."
                "\\.\\p{L}{2,6}$"                                   // domain ends with a period and 2 to 6 letters
        ) && email.length() <= 254;
    }

    /**
     * Allows only Latin and Cyrillic letters, digits and some special characters.
     * @param chars String with characters
     * @return result
     */
    public static boolean isAllowedSymbols(String chars) {
        // The pattern is compiled on first use and cached. Without synchronization, concurrent
        // first calls may each compile their own copy.
        if (allowedSymbolsPattern == null) {
            allowedSymbolsPattern = Pattern.compile(
                    "[\\d[A-Za-z\u0410-\u042F\u0430-\u044F]<>+()\\[\\]{}/\\\\|\"'.,:;~!?@#$%^&*_-]+");
        }

        // matches() requires every character to be allowed, and the trailing + makes an empty
        // string fail. Cyrillic covers U+0410 to U+044F only, so Ё and ё are not included.
        return allowedSymbolsPattern.matcher(chars).matches();
    }

    /**
     * Restricts allowed characters to the given in the constructor.
     */
    public static class AllowedCharsFilter implements InputFilter {
        private final String allowedChars;

        /**
         * @param allowedChars allowed chars in upper case; input characters are compared in upper case.
         */
        public AllowedCharsFilter(String allowedChars) {
            this.allowedChars = allowedChars;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            final StringBuilder stringBuilder = new StringBuilder(end - start);

            boolean allApproved = true;

            for(int i = start;i<end;i++){
                final char allowedSymbol;

                allowedSymbol = source.charAt(i);

                // Uppercasing lets lowercase input through when its uppercase form is listed. For
                // example, with "ABC", typing "aXb" keeps "ab".
                if(allowedChars.indexOf(Character.toUpperCase(allowedSymbol)) >= 0){
                    stringBuilder.append(allowedSymbol);
                }else{
                    allApproved = false;
                }
            }

            // null tells the framework to accept the source as typed. A returned builder replaces
            // the source with only the passing characters and carries none of its spans.
            return allApproved ? null : stringBuilder;
        }
    }
}
