package sessiondriver;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import webbridge.Resource;

/**
 * A native creative has no page to receive events, so the driver keeps the events it published.
 */
public class NativeSessionDriver extends SessionDriver {
    public final Map<String, Resource> resources;
    public final String customData;
    public final List<Map.Entry<String, Object>> events = new ArrayList<>();

    public NativeSessionDriver(Map<String, Resource> resources, String customData) {
        this.resources = resources;
        this.customData = customData;
    }

    @Override
    public void publish(String event, Object data) {
        events.add(new AbstractMap.SimpleEntry<>(event, data));
    }
}
