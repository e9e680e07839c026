package adevents;

import java.util.HashMap;
import java.util.Map;

import sessiondriver.SessionDriver;

/**
 * Routes an event to the driver registered under the session id.
 */
public class AdEvents {
    public static final AdEvents instance = new AdEvents();
    public final Map<String, SessionDriver> drivers = new HashMap<>();

    public void sendEvent(String sessionId, String event, Object data) {
        drivers.get(sessionId).publish(event, data);
    }
}
