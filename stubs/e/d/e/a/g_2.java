// Thin pass-through: e.d.e.a.g_2 = com.google.i18n.phonenumbers.NumberParseException
package e.d.e.a;

import com.google.i18n.phonenumbers.NumberParseException;

public class g_2 extends Exception {
    /**
     * Wraps the library exception rather than being it, so its error type is reachable only
     * through getCause.
     */
    public g_2(NumberParseException cause) {
        super(cause.getMessage(), cause);
    }
}
