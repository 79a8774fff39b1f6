// Stand-in for Play Games' LeaderboardsClient interface (not served).
package service;

public interface AuthService {
}
