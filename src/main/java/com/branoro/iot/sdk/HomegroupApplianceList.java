package com.branoro.iot.sdk;

import java.util.List;

/** Server reply: the appliances bound to the user. */
public class HomegroupApplianceList {
    public List<HomegroupAppliance> list;

    /**
     * Static, so it needs no enclosing list; it adds two fields to ApplianceInfo2.
     */
    public static class HomegroupAppliance extends ApplianceInfo2 {
        public String userType;
        public String wifiVersion;
    }
}
