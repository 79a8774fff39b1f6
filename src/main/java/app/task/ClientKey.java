/*
 * Pairs a ConnectionOutcome with a client version; a null outcome is rejected at construction with
 * a NullPointerException reading null reference.
 */
package app.task;

import java.util.Objects;

import base.ConnectionOutcome;

public final class ClientKey {
    public final int clientVersion;
    public final ConnectionOutcome key;

    public ClientKey(ConnectionOutcome outcome, int clientVersion) {
        Objects.requireNonNull(outcome, "null reference");
        this.key = outcome;
        this.clientVersion = clientVersion;
    }
}
