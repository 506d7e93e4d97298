/*
 * Runs encrypted Lua protocol scripts that turn JSON into device data and back. Each script file
 * is read, decrypted with the key given at construction and executed once in its own LuaState.
 * That state is then cached by file path for later calls. jsonToData and dataToJson call the
 * script's global function of the same name with one string argument and return its string result,
 * or null on any failure.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.access.protocol.lua.LuaState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public final class LuaProtocolCodec {
    private final String key;
    /**
     * Keyed by script path; only states whose script loaded and ran are stored, so a file that
     * failed is tried again on the next call.
     */
    private final ConcurrentHashMap<String, LuaState> luaStates;

    public LuaProtocolCodec(String key) {
        luaStates = new ConcurrentHashMap<>();
        this.key = key;
    }

    /**
     * Synchronized on the codec, so the push, call and pop sequence on a cached state is never
     * interleaved with another thread's.
     */
    public final synchronized String jsonToData(String luaFileName, String jsonStr) {
        String res = null;
        LuaState lua = getLuaState(luaFileName);
        if (lua != null) {
            // The function is pushed before its single argument; after a successful call the
            // result is read from the top of the stack (index -1) and then popped.
            lua.pushGlobal("jsonToData");
            lua.pushString(jsonStr);
            if (lua.pcall()) {
                res = lua.getString(-1);
                lua.pop();
            } else {
                // On failure the stack is dumped for diagnosis and null is returned.
                lua.dumpStack();
            }

            return res;
        } else {
            Logger.log("Lua state is null!");
            return null;
        }
    }

    /**
     * Same call sequence as jsonToData but invokes the script's dataToJson function; it logs
     * nothing when no state can be loaded.
     */
    public final synchronized String dataToJson(String luaFileName, String jsonStr) {
        LuaState lua = getLuaState(luaFileName);
        if (lua != null) {
            lua.pushGlobal("dataToJson");
            lua.pushString(jsonStr);
            String result = null;
            if (lua.pcall()) {
                result = lua.getString(-1);
                lua.pop();
            } else {
                lua.dumpStack();
            }
            return result;
        }
        return null;
    }


    private synchronized LuaState getLuaState(String luaFileName) {
        boolean success;
        LuaState res = luaStates.get(luaFileName);
        if (res == null && luaFileName != null) {
            String errorCause = null;
            success = false;
            res = new LuaState();

            // Loading runs in order: read the file, decrypt it with the codec key, open the native
            // state and its libraries, then run the script. The first step that fails sets the
            // cause that gets logged.
            String content = LuaProtocolCodec.readFileText(luaFileName);
            if (content != null && content.length() > 0) {
                String script = CryptoUtils.aesDecrypt(content, key);
                if (script != null && script.length() > 0) {
                    res.handle = res.nativeLuaOpen();
                    res.nativeOpenlibs(res.handle);
                    // Only a zero return from nativeDoString counts as success; any other value
                    // leaves the state out of the cache.
                    success = res.nativeDoString(res.handle, script) == 0;
                    if (!success)
                        errorCause = "Lua file init with data failed!";
                } else errorCause = "Lua file decode failed!";
            } else errorCause = "Lua file is empty!";

            if (success)
                luaStates.put(luaFileName, res);
            else {
                Logger.log(errorCause);
                res = null;
            }
        }

        return res;
    }

    /**
     * Reads the file line by line and joins the lines with no separator, because readLine drops
     * line terminators. Returns null for a null name or on any read error.
     */
    private static String readFileText(String fileName) {
        String result = null;
        if (fileName != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(new File(fileName)));
                StringBuilder file = new StringBuilder();
                String line;

                line = reader.readLine();
                while (line != null) {
                    file.append(line);
                    line = reader.readLine();
                }
                result = file.toString();
            } catch (Exception exc) {
                exc.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
