/* Plain stand-in for the AdMob SDK, which no package registry serves: only the members this project calls, no ad server. */
package com.google.ads.mediation.customevent;

import java.util.HashMap;

public class CustomEventExtras {
    private final HashMap<String, Object> extras = new HashMap<String, Object>();

    public void addExtra(String label, Object value) {
        extras.put(label, value);
    }

    public Object getExtra(String label) {
        return extras.get(label);
    }
}
