/*
 * Calls XPGApplianceApi.checkForUpdate on the instance built with SecurityBuilder and checks what
 * its callback receives while the shared CloudServer's xpg part reports version code 7.
 */
package com.example.mideaoem.api;

import static org.junit.Assert.assertEquals;

import com.example.mideaoem.api.response.CheckForUpdateResponse;
import com.example.mideaoem.api.security.SecurityBuilder;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.VersionInfo;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The settings screen's update check, against the stand-in server named by branoro.server. */
@RunWith(RobolectricTestRunner.class)
public class XPGApplianceApiTest {

    static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.shared();
    }

    @Test
    public void updateCheckListsTheServersVersion() throws Exception {
        server.xpg.versionCode = 7;
        // The callback adds two entries, the message code and the first version's code, and the
        // test thread takes them from the queue, waiting up to 10 s for the first and then 1 s for
        // the second.
        final BlockingQueue<Object> replies = new ArrayBlockingQueue<Object>(2);
        XPGApplianceApi api = XPGApplianceApi.getInstance(SecurityBuilder.getInstance());

        api.checkForUpdate(new CheckForUpdateResponse() {
            @Override
            public void getVersionList(BaseMessage baseMessage, List<VersionInfo> list) {
                replies.add(baseMessage.getCode());
                // An empty list yields "none", which fails the comparison with "7"; the int 7 set
                // on the server comes back as the string "7".
                replies.add(list.isEmpty() ? "none" : list.get(0).getVersionCode());
            }
        });

        assertEquals(0, replies.poll(10, TimeUnit.SECONDS));
        assertEquals("7", replies.poll(1, TimeUnit.SECONDS));
    }
}
