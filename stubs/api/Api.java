// Stand-in for play-services-base's Api (not served under this name): names an API, builds its
// client and types the options the client carries.
package api;

import android.content.Context;

import support.ClientConfig;

public final class Api<O extends Api.Options> {

    public final String name;
    public final ClientBuilder builder;

    public Api(String name, ClientBuilder builder) {
        this.name = name;
        this.builder = builder;
    }

    public interface Options {
    }

    public interface AnyClient extends com.google.android.gms.common.api.Api.AnyClient {
    }

    public interface Client extends AnyClient {
        void connect();

        void disconnect(String reason);
    }

    public interface ClientBuilder {
        Client build(Context context, ClientConfig config);
    }
}
