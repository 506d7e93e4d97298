/*
 * Checks two rules of the SDK's HTTP layer directly on HttpRequest, ApiBase, HttpClient and
 * ErrorMapper. The sign test lets ApiBase.signRequest add the JSON parameters and sign a request,
 * then recomputes the expected SHA-256 by hand. The failure test sends bare requests to a closed
 * port, to an unknown path and to a call the server refuses, and maps each response to its error
 * code.
 */
package com.branoro.iot.sdk;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.concurrent.Executors;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/** The rules every cloud call rests on: the request sign and the mapping of transport failures. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {

    @Test
    public void signCoversSortedParamsAndJsonParamsButNotTheQuery() throws Exception {
        HttpRequest request = new HttpRequest("host", "/v1/app2base/data/transmit");
        request.addParam("stamp", "20260101120000");
        request.addParam("data", "a b");
        // The JSON's serviceUrl is appended to the path as an encoded query, but the text that is
        // hashed uses the bare path and the raw value.
        ApiBase.signRequest(request, "key", "{\"serviceUrl\":\"/applianceappoint/list\"}");

        assertEquals("/v1/app2base/data/transmit?serviceUrl=%2Fapplianceappoint%2Flist", request.path);
        StringBuilder hex = new StringBuilder();
        // The hashed text is the path, then all params sorted by name as name=value joined by &,
        // unencoded (so "a b" keeps its space), then the key.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(("/v1/app2base/data/transmit"
                + "data=a b&serviceUrl=/applianceappoint/list&stamp=20260101120000key").getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), request.params.get("sign"));
    }

    @Test
    public void transportFailuresMapToTheirCodes() throws Exception {
        // Port 0 takes a free port, and after closing it nothing listens there, so the connection
        // is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertEquals(8193, errorCode("127.0.0.1:" + closed.getLocalPort(), "/v1/user/logout"));
        String server = "127.0.0.1:" + CloudServer.shared().port();
        assertEquals(8195, errorCode(server, "/v1/no/such/call"));
        // a server error: its code goes on as the sub code
        MSmartErrorMessage refused = ErrorMapper.toErrorMessage(send(server, "/v1/user/session/update"));
        assertEquals(8196, refused.getErrorCode());
        assertEquals(CloudServer.SESSION_INVALID, refused.getSubErrorCode());
    }

    private static int errorCode(String host, String path) {
        return ErrorMapper.toErrorMessage(send(host, path)).getErrorCode();
    }

    /**
     * A fresh client is made for each call, and the request carries no params and no sign.
     */
    private static HttpResponse<Void> send(String host, String path) {
        return new HttpClient(Executors.newCachedThreadPool())
                .send(new HttpRequest(host, path), new JsonResponse<>(Void.class), null).getResponse();
    }
}
