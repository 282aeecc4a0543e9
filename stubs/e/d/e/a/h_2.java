// Thin pass-through: e.d.e.a.h_2 = com.google.i18n.phonenumbers.PhoneNumberUtil
package e.d.e.a;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public final class h_2 {
    private static h_2 instance;

    private final PhoneNumberUtil util;

    private h_2(PhoneNumberUtil util) {
        this.util = util;
    }

    public static synchronized h_2 a() {
        if (instance == null) {
            instance = new h_2(PhoneNumberUtil.getInstance());
        }
        return instance;
    }

    public int a(String regionCode) {
        return util.getCountryCodeForRegion(regionCode);
    }

    public Phonenumber.PhoneNumber a(String number, String defaultRegion) throws g_2 {
        try {
            return util.parse(number, defaultRegion);
        } catch (NumberParseException e) {
            throw new g_2(e);
        }
    }

    public boolean c(Phonenumber.PhoneNumber number) {
        return util.isValidNumber(number);
    }
}
