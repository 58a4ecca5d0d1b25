// Stand-in for the account token service (a sign-in service): a binder that issues tokens to Google accounts.
package authservice;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import authclient.TokenResults;
import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.internal.auth.zzf;
import java.util.Arrays;
import java.util.UUID;

public final class TokenService extends Binder implements zzf {

    public TokenService() {
        this.attachInterface(this, "com.google.android.auth.IAuthManagerService");
    }

    @Override
    public Bundle zze(final Account account, final String scope, final Bundle options) {
        final Bundle result = new Bundle();
        if (Arrays.asList(TokenResults.accountTypes).contains(account.type)) {
            result.putString("authtoken", scope + ":" + UUID.randomUUID());
        } else {
            result.putString("Error", "BadAuthentication");
        }
        return result;
    }

    @Override
    public Bundle zzd(final String accountName, final Bundle options) {
        return null;
    }

    @Override
    public Bundle zzf(final Account account) {
        return null;
    }

    @Override
    public Bundle zzg(final String accountName) {
        return null;
    }

    @Override
    public AccountChangeEventsResponse zzh(final AccountChangeEventsRequest request) {
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
