// Stand-in: the result type of play-services-base's API methods, as the real Result.
package api;

public interface ApiResult extends com.google.android.gms.common.api.Result {
}
