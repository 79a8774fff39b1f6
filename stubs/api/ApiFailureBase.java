// Stand-in for a play-services-base internal base class that ApiFailure extends; nothing of it is
// called.
package api;

public class ApiFailureBase {
}
