package com.branoro.iot.sdk;

import java.util.List;

/** Server reply: the appliance types and their names. */
public class HomegroupListResponse {
    public List<HomegroupItem> list;

    /**
     * Static, so items need no enclosing response object.
     */
    public static class HomegroupItem {
        public String type;
        public String name;
    }
}
