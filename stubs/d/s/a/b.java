// Stand-in for androidx.security.crypto.EncryptedSharedPreferences (security-crypto, not served on Maven Central): a = create, over the app's private preferences file
package d.s.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class b {
    private b() {
    }

    public static SharedPreferences a(String fileName, String masterKeyAlias, Context context,
            d_2 keyScheme, e_2 valueScheme) {
        if (masterKeyAlias == null || masterKeyAlias.isEmpty()) {
            throw new IllegalArgumentException("master key alias is required");
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public enum d_2 {
        AES256_SIV
    }

    public enum e_2 {
        AES256_GCM
    }
}
