// Stand-in for Play Games' Games entry point (not served): the API, its options for an account,
// and the activity-bound client.
package service;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import api.Api;
import app.client.ActivityClient;
import remote.ServiceClient;

public final class ServiceApi {

    public static final Api<Options> API = new Api<>("Games.API", ServiceClient::new);

    public static Options optionsFor(GoogleSignInAccount account) {
        return new Options(account.getEmail());
    }

    public static ActivityService getActivityClient(Activity activity, GoogleSignInAccount account) {
        return new ActivityClient(activity, optionsFor(account));
    }

    public static final class Options implements Api.Options {
        public final String accountName;

        public Options(String accountName) {
            this.accountName = accountName;
        }
    }
}
