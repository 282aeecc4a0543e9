package io.intrepid.sonde;

import java.util.regex.Pattern;

/**
 * Input patterns shared by the screens, and the app's offline limit. Callers build one matcher on
 * "" and reset it with each input, so every pattern must match the whole input.
 */
public final class ValidationPatterns {

    /**
     * Local part, "@", then at least two dot-separated labels, e.g. "a.b+c@mail.example.org".
     */
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    public static final Pattern emailPattern = EMAIL_PATTERN;

    /**
     * Identifiers that match are e-mail addresses; any other identifier is a phone number.
     */
    public static final Pattern identifierPattern = EMAIL_PATTERN;

    /**
     * The user pool's password policy: at least 8 characters with a lower case letter, an upper
     * case letter, a digit and a symbol.
     */
    public static final Pattern PASSWORD_PATTERN = Pattern.compile(
            "(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[^A-Za-z0-9\\s]).{8,}", Pattern.DOTALL);

    /**
     * A time as the check-in lists it, e.g. "7:30 PM" or "12:00 AM".
     */
    public static final Pattern TIME_PATTERN = Pattern.compile("(0?[1-9]|1[0-2]):[0-5][0-9] ?[AaPp][Mm]");

    /**
     * Hours a technician may work offline after the last sync before new sessions are refused.
     */
    public static final long MAX_OFFLINE_TIME_LIMIT = 72;

    private ValidationPatterns() {
    }
}
