// Stand-in for the Play Games server (not served): keeps, for this process, achievements (steps,
// unlocked), the best score per leaderboard, the saved games and the current player, and answers a
// screen request with an intent that names the screen and carries what it would show. A session
// serves only while its account is the signed-in one.
package remote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import service.Player;
import service.Snapshot;

public final class RemoteService {

    public static final String ACTION_LEADERBOARD = "remote.LEADERBOARD";
    public static final String ACTION_ACHIEVEMENTS = "remote.ACHIEVEMENTS";

    /**
     * These maps are static, so every session and account in the process shares one set of
     * progress, scores and saves, where the Play Games server keeps them per player.
     */
    private static final Map<String, Integer> steps = new HashMap<>();
    private static final ArrayList<String> unlocked = new ArrayList<>();
    private static final Map<String, Long> bestScores = new HashMap<>();
    private static final Map<String, Snapshot> snapshots = new HashMap<>();

    public final Context context;
    public final String accountName;

    public RemoteService(Context context, String accountName) {
        this.context = context;
        this.accountName = accountName;
    }

    private GoogleSignInAccount account() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || !Objects.equals(account.getEmail(), accountName)) {
            throw new SecurityException("Not signed in as " + accountName);
        }
        return account;
    }

    /**
     * The callbacks and tag are ignored here; Play Games stores the tag with the score.
     */
    public void submitScore(Object callbacks, String leaderboardId, long score, Object tag) throws RemoteException {
        account();
        synchronized (RemoteService.class) {
            bestScores.merge(leaderboardId, score, Math::max);
        }
    }

    /**
     * The timeSpan and collection are ignored: only one best score per leaderboard is kept, where
     * Play Games keeps scores per time span.
     */
    public Intent getLeaderboardIntent(String leaderboardId, int timeSpan, int collection) throws RemoteException {
        account();
        synchronized (RemoteService.class) {
            return new Intent(ACTION_LEADERBOARD).putExtra("leaderboard", leaderboardId)
                    .putExtra("score", bestScores.getOrDefault(leaderboardId, 0L));
        }
    }

    public Intent getAchievementsIntent() {
        account();
        synchronized (RemoteService.class) {
            Bundle stepBundle = new Bundle();
            for (Map.Entry<String, Integer> entry : steps.entrySet()) {
                stepBundle.putInt(entry.getKey(), entry.getValue());
            }
            return new Intent(ACTION_ACHIEVEMENTS).putExtra("steps", stepBundle)
                    .putStringArrayListExtra("unlocked", new ArrayList<>(unlocked));
        }
    }

    /**
     * Steps only grow, as on the server.
     */
    public void setSteps(String achievementId, int count) {
        account();
        synchronized (RemoteService.class) {
            steps.merge(achievementId, count, Math::max);
        }
    }

    public void unlock(String achievementId) {
        account();
        synchronized (RemoteService.class) {
            if (!unlocked.contains(achievementId)) {
                unlocked.add(achievementId);
            }
        }
    }

    public Player getCurrentPlayer() {
        GoogleSignInAccount account = account();
        return new Player(account.getDisplayName(), account.getPhotoUrl());
    }

    /**
     * Returns a copy: what is written to it is kept only once it is committed.
     */
    public Snapshot openSnapshot(String name, boolean createIfNotFound) {
        account();
        synchronized (RemoteService.class) {
            Snapshot stored = snapshots.get(name);
            if (stored == null) {
                // A missing snapshot without createIfNotFound gives null here, where Play Games
                // fails the open.
                if (!createIfNotFound) {
                    return null;
                }
                stored = new Snapshot(name, new byte[0], System.currentTimeMillis());
                snapshots.put(name, stored);
            }
            return new Snapshot(name, stored.readFully(), stored.metadata.lastModifiedTimestamp);
        }
    }

    public void commitSnapshot(Snapshot snapshot) {
        account();
        synchronized (RemoteService.class) {
            snapshots.put(snapshot.name, new Snapshot(snapshot.name, snapshot.readFully(), System.currentTimeMillis()));
        }
    }
}
