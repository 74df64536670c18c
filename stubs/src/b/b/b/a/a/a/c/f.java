// Stand-in for Google Play services' sign-in result reader (sign-in is not rebuilt): the stand-in
// sign-in screen returns an account name on success, else a status message.
package b.b.b.a.a.a.c;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.common.api.Status;

public final class f {
    public static final String EXTRA_ACCOUNT_NAME = "account_name";
    public static final String EXTRA_STATUS_MESSAGE = "status_message";

    /** Reads the sign-in screen's result; an account name signs in, and its account is remembered. */
    public static com.google.android.gms.auth.api.signin.f a(Intent data) {
        String name = data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null)
            return new com.google.android.gms.auth.api.signin.f(false, new Status(data.getStringExtra(EXTRA_STATUS_MESSAGE)));
        // Any account name gives the same default account, and the name is not kept, unlike a real
        // sign-in result.
        a_2.lastAccount = new GoogleSignInAccount(GoogleSignInOptions.o.A());
        return new com.google.android.gms.auth.api.signin.f(true, new Status(null));
    }
}
