/*
 * Client for the auth service that builds a ClientWrapper from a Context and adds no behavior of
 * its own.
 */
package app.client;

import android.content.Context;

import service.AuthService;
import service.ServiceApi;

public final class AuthClient extends ClientWrapper implements AuthService {
    public AuthClient(Context context, ServiceApi.Options options) {
        super(context, options);
    }
}
