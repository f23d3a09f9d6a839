// Stand-in for the beldetra face SDK (com.beldetra.sdk.util.ParamBundle), not served by any
// registry: the Serializable holder of the SDK parameters (platform, user, password...) that the
// SDK screens read from the "map" extra.
package com.beldetra.sdk.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParamBundle implements Serializable {

    private final HashMap<String, Object> map;

    public ParamBundle(Map<String, Object> map) {
        this.map = new HashMap<String, Object>(map);
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
