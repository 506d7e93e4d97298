package com.branoro.iot.sdk;

import java.util.List;

/** Server reply: the users an appliance is shared with. */
public class ApplianceUserList {
    public List<ApplianceUser> list;

    /**
     * Static, so instances need no enclosing ApplianceUserList object.
     */
    public static class ApplianceUser {
        public String id;
        public String email;
        public String mobile;
        public String nickname;
        public String applianceId;
    }
}
