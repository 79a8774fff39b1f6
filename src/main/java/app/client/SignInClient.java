/*
 * Sign-in client that builds a ClientWrapper from a Context and adds no behavior of its own.
 */
package app.client;

import android.content.Context;

import service.ServiceApi;
import service.SignInService;

public final class SignInClient extends ClientWrapper implements SignInService {
    public SignInClient(Context context, ServiceApi.Options options) {
        super(context, options);
    }
}
