// Stand-in for Play Games' PlayersClient interface (not served).
package service;

public interface SignInService {
}
