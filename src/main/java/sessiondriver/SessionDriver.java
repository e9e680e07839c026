/*
 * Each driver gets a random UUID as its session id, and start() puts it in the drivers map of
 * AdEvents.instance under that id. setVolume reports through the subclass's publish.
 */
package sessiondriver;

import java.util.UUID;

import adevents.AdEvents;

public abstract class SessionDriver {
    public final String adSessionId = UUID.randomUUID().toString();

    public void start() {
        AdEvents.instance.drivers.put(adSessionId, this);
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public void setVolume(float volume) {
        publish("volumeChange", volume);
    }

    public abstract void publish(String event, Object data);
}
