// Stand-in for Play Games' GamesClient interface (not served): the activity-bound client.
package service;

public interface ActivityService {
}
