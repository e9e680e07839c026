/*
 * One shared instance holds the ad sessions. getSessions returns the live list, not a copy, so
 * callers change the registry directly.
 */
package tracking;

import java.util.ArrayList;
import java.util.List;

import webbridge.AdSession;

public class SessionRegistry {
    public static final SessionRegistry instance = new SessionRegistry();
    public final List<AdSession> sessions = new ArrayList<>();

    public List<AdSession> getSessions() {
        return sessions;
    }
}
