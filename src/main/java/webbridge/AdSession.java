/*
 * Creates an ad measurement session: it takes a random UUID as its id, picks a driver by creative
 * type, starts it, registers itself with SessionRegistry and sends an init event carrying the
 * config version. HTML and JAVASCRIPT creatives get a driver built on the context's WebView.
 * NATIVE gets a driver given the resource map, wrapped as unmodifiable, and the custom data.
 * Everything happens in the constructor, so a session is live once it exists.
 */
package webbridge;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import adconfig.AdConfig;
import adevents.AdEvents;
import adevents.VerificationScript;
import tracking.SessionRegistry;
import sessiondriver.HtmlSessionDriver;
import sessiondriver.NativeSessionDriver;
import sessiondriver.SessionDriver;
import viewref.AdViewReference;

public class AdSession extends AdSessionBase {
    static {
        Pattern.compile("^[a-zA-Z0-9 ]+$");
    }

    public final String sessionId; // id random
    public final AdSessionContext context;
    public final List<VerificationScript> verificationScripts = new ArrayList<>();

    public AdViewReference adViewRef;
    public SessionDriver sessionDriver;

    public boolean started = false;
    public boolean finished = false;


    public AdSession(AdConfig config, AdSessionContext context) {
        this.context = context;

        sessionId = UUID.randomUUID().toString();

        adViewRef = new AdViewReference(null, 1); // view null

        //create session driver
        if (context.creativeType == CreativeType.HTML || context.creativeType == CreativeType.JAVASCRIPT) {
            sessionDriver = new HtmlSessionDriver(context.webView);
        } else {
            sessionDriver = new NativeSessionDriver(Collections.unmodifiableMap(context.resourceMap), context.customData);
        }

        // The driver is started before the init event because that event is sent under the
        // driver's session id, not under sessionId.
        sessionDriver.start(); // start
        SessionRegistry.instance.sessions.add(this); // add session

        AdEvents.instance.sendEvent(sessionDriver.getAdSessionId(), "init", config.getVersion());

    }

    public View getView() {
        return adViewRef.get();
    }
}
