/*
 * Turns status queries, control requests and raw status bytes into calls on per-device Lua
 * protocol scripts, and keeps those scripts in a local folder. init must run first, because it
 * stores the application context that every folder and asset lookup uses. It also copies bundled
 * asset scripts to the local folder when no local copy of the same or a newer version exists. Each
 * public method validates its arguments, resolves a script through findLuaFile, builds a JSON
 * request and passes it to the shared LuaProtocolCodec. Results come back as a map holding a code
 * and a message, plus data or device_status on success.
 */
package com.branoro.iot.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolControlManager {
    /**
     * Lazily created singleton; see getInstance.
     */
    private static ProtocolControlManager instance;
    /**
     * Decrypts scripts with the SDK app key, which is read once when the singleton is built.
     */
    private final LuaProtocolCodec luaEngine;

    /**
     * Cached path of the local script folder, built on first use by getLocalLuaDir.
     */
    private String luaDir;
    /**
     * Script info by key (file name up to its last underscore, upper-cased). findLuaFile fills it
     * and init clears it after copying assets.
     */
    private final Map<String, LuaFileInfo> luaFileCache;
    /**
     * Application context held softly; init sets it and every folder and asset helper dereferences
     * it.
     */
    private SoftReference<Context> appContext;
    /**
     * Asset subfolder holding bundled scripts; scanAssetLuaFiles turns null into the empty string,
     * which lists the asset root instead.
     */
    private String assetDir = "lua";

    private ProtocolControlManager() {
        this.luaFileCache = new HashMap<>();
        this.luaEngine = new LuaProtocolCodec(SdkConfig.getInstance().appKey);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each building an
     * instance.
     */
    public static ProtocolControlManager getInstance() {
        if (instance == null) {
            synchronized (ProtocolControlManager.class) {
                if (instance == null) {
                    instance = new ProtocolControlManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized with findLuaFile, so copying files and clearing the cache cannot interleave
     * with a lookup.
     */
    public final synchronized void init(Context context) {
        Logger.info("ProtocolControlManager", "Init protocol control manager");
        // Stores the application context rather than the one passed in, so a short-lived caller
        // context is not retained.
        appContext = new SoftReference<>(context.getApplicationContext());
        Map<String, LuaFileInfo> assetFiles = scanAssetLuaFiles();
        if (assetFiles.size() > 0) {
            Map<String, LuaFileInfo> localFiles = scanLocalLuaFiles();
            for (String key : assetFiles.keySet()) {
                LuaFileInfo assetLuaFileInfo = assetFiles.get(key);
                LuaFileInfo localLuaFileInfo = localFiles.get(key);
                // Copies when no local file exists for the key or the local version is lower. For
                // example, asset version 3 replaces local version 2, while local version 3 or
                // higher is kept.
                if (!(localLuaFileInfo != null && localLuaFileInfo.version >= assetLuaFileInfo.version)) {
                    try {
                        // The older local file is deleted first because the version is part of its
                        // name, so the copy would otherwise sit beside it. A failed delete is only
                        // logged.
                        if (localLuaFileInfo != null) {
                            File file = new File(getLocalLuaDir() + File.separator + localLuaFileInfo.fileName);
                            if (!file.delete()) {
                                Logger.error("ProtocolControlManager", "Delete exist lua file failed!");
                            }
                        }
                    } catch (Exception e) {
                        Logger.warn("ProtocolControlManager", e.toString());
                    }
                    String assetFilePath = TextUtils.isEmpty(assetDir) ? assetLuaFileInfo.fileName
                            : assetDir + File.separator + assetLuaFileInfo.fileName;
                    String localFilePath = getLocalLuaDir() + File.separator + assetLuaFileInfo.fileName;
                    Logger.debug("ProtocolControlManager", "Copy assets file " + assetLuaFileInfo.fileName + " to local " + localFilePath);
                    copyAssetToLocal(assetFilePath, localFilePath);
                }
            }
            // Clears cached lookups so the next findLuaFile sees the freshly copied files.
            luaFileCache.clear();
        }
    }

    /**
     * Throws IllegalArgumentException for an empty category, device type or appliance code. Any
     * unexpected exception after that returns null instead of a map.
     */
    public final Map<String, Object> getQueryProtocol(String category, String rawDeviceType, String applianceCode, String version) {
        Logger.info("ProtocolControlManager", "Get query device status protocol");
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(rawDeviceType) || TextUtils.isEmpty(applianceCode)) {
            throw new IllegalArgumentException();
        }
        try {
            // Removes every 0x, e.g. "0xAB" becomes "AB", to match script file names; findLuaFile
            // adds the prefix back for the server request.
            String deviceType = rawDeviceType.replace("0x", "");
            ProtocolResult protocolResult = new ProtocolResult();
            Map<String, Object> hashMap = new HashMap<>();
            LuaFileInfo luaFileInfo = findLuaFile(category, deviceType, applianceCode, version, protocolResult);
            if (luaFileInfo == null) {
                Logger.warn("ProtocolControlManager", "Get query device status protocol failed: lua file not found!");
                // The not-found result carries the code and message that findLuaFile set, which is
                // -3 in that case.
                hashMap.put("code", protocolResult.code);
                hashMap.put("message", protocolResult.message);
                hashMap.put("deviceType", deviceType);
                hashMap.put("deviceSubType", applianceCode);
            } else {
                Logger.debug("ProtocolControlManager", "Found lua file: " + luaFileInfo.fileName);
                try {
                    JSONObject deviceInfo = new JSONObject();
                    deviceInfo.put("deviceType", deviceType);
                    deviceInfo.put("deviceSubType", applianceCode);
                    // Request shape is {"deviceinfo":{"deviceType","deviceSubType"},"query":{}},
                    // with an empty query object.
                    JSONObject query = new JSONObject();
                    JSONObject request = new JSONObject();
                    request.put("deviceinfo", deviceInfo);
                    request.put("query", query);
                    String requestJson = request.toString();
                    Logger.verbose(requestJson);
                    String luaPath = getLocalLuaDir() + File.separator + luaFileInfo.fileName;
                    String data = this.luaEngine.jsonToData(luaPath, requestJson);
                    // An empty encoder result is reported as code -1 with the data key absent.
                    if (data == null || data.length() <= 0) {
                        hashMap.put("code", -1);
                        hashMap.put("message", "Encode result is empty!");
                        Logger.log("Encode json to bytes failed,result is empty!");
                    } else {
                        hashMap.put("code", 0);
                        hashMap.put("message", "Success");
                        hashMap.put("deviceType", deviceType);
                        hashMap.put("deviceSubType", applianceCode);
                        hashMap.put("data", data);
                        Logger.log("Encode json to bytes success!");
                    }
                } catch (Exception e) {
                    hashMap.put("code", -2);
                    hashMap.put("message", e.getMessage());
                    Logger.log("Encode json to bytes failed: " + e.toString());
                }
            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as getQueryProtocol, but a non-empty controlMap is also required and both maps are
     * sent to the script.
     */
    public final Map<String, Object> getControlProtocol(String category, String rawDeviceType, String applianceCode, String version, Map<String, String> statusMap, Map<String, String> controlMap) {
        Logger.info("ProtocolControlManager", "Get control device status protocol");
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(rawDeviceType) || TextUtils.isEmpty(applianceCode) || controlMap == null || controlMap.size() == 0) {
            throw new IllegalArgumentException();
        }
        try {
            String deviceType = rawDeviceType.replace("0x", "");
            ProtocolResult protocolResult = new ProtocolResult();
            Map<String, Object> hashMap = new HashMap<>();
            LuaFileInfo luaFileInfo = findLuaFile(category, deviceType, applianceCode, version, protocolResult);
            if (luaFileInfo == null) {
                Logger.warn("ProtocolControlManager", "Get control device status protocol failed: lua file not found!");
                hashMap.put("code", protocolResult.code);
                hashMap.put("message", protocolResult.message);
                hashMap.put("deviceType", deviceType);
                hashMap.put("deviceSubType", applianceCode);
            } else {
                Logger.debug("ProtocolControlManager", "Found lua file: " + luaFileInfo.fileName);
                try {
                    JSONObject deviceInfo = new JSONObject();
                    deviceInfo.put("deviceType", deviceType);
                    deviceInfo.put("deviceSubType", applianceCode);
                    JSONObject control = mapToJson(controlMap);
                    // A null statusMap makes mapToJson throw a NullPointerException, which the
                    // inner catch reports as code -2.
                    JSONObject status = mapToJson(statusMap);
                    JSONObject request = new JSONObject();
                    request.put("deviceinfo", deviceInfo);
                    request.put("control", control);
                    request.put("status", status);
                    String requestJson = request.toString();
                    Logger.debug("ProtocolControlManager", requestJson);
                    String luaPath = getLocalLuaDir() + File.separator + luaFileInfo.fileName;
                    String data = this.luaEngine.jsonToData(luaPath, requestJson);
                    if (data == null || data.isEmpty()) {
                        hashMap.put("code", -2);
                        hashMap.put("message", "Encode result is empty!");
                        Logger.log("Encode json to bytes failed,result is empty!");
                    } else {
                        hashMap.put("code", 0);
                        hashMap.put("message", "OK");
                        hashMap.put("deviceType", deviceType);
                        hashMap.put("deviceSubType", applianceCode);
                        hashMap.put("data", data);
                        Logger.log("Encode json to bytes success!");
                    }
                } catch (Exception e) {
                    Logger.warn("ProtocolControlManager", "Get control device status protocol failed as exception: " + e.toString());
                    hashMap.put("code", -2);
                    hashMap.put("message", e.getMessage());
                }
            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes raw device bytes into a status map; it needs non-empty bytes and the same non-empty
     * identifiers as the other entry points.
     */
    public final Map<String, Object> parseStatusProtocol(String category, String rawDeviceType, String applianceCode, String version, byte[] bytes) {
        Map<String, Object> result;
        Logger.info("ProtocolControlManager", "Parse device device status protocol");
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(rawDeviceType) || TextUtils.isEmpty(applianceCode) || bytes == null || bytes.length == 0) {
            throw new IllegalArgumentException();
        }
        try {
            String deviceType = rawDeviceType.replace("0x", "");
            ProtocolResult protocolResult = new ProtocolResult();
            Map<String, Object> hashMap = new HashMap<>();
            LuaFileInfo luaFileInfo = findLuaFile(category, deviceType, applianceCode, version, protocolResult);
            if (luaFileInfo == null) {
                hashMap.put("code", protocolResult.code);
                hashMap.put("message", protocolResult.message);
                hashMap.put("deviceType", deviceType);
                hashMap.put("deviceSubType", applianceCode);
                result = hashMap;
            } else {
                Logger.debug("ProtocolControlManager", "Found lua file: " + luaFileInfo.fileName);
                try {
                    JSONObject deviceInfo = new JSONObject();
                    deviceInfo.put("deviceType", deviceType);
                    deviceInfo.put("deviceSubType", applianceCode);
                    JSONObject msg = new JSONObject();
                    // The bytes reach the script as the string ByteUtils3.encode returns, stored
                    // under msg.data.
                    msg.put("data", ByteUtils3.encode(bytes));
                    JSONObject request = new JSONObject();
                    request.put("deviceinfo", deviceInfo);
                    request.put("msg", msg);
                    String requestJson = request.toString();
                    Logger.debug("ProtocolControlManager", requestJson);
                    String luaPath = getLocalLuaDir() + File.separator + luaFileInfo.fileName;
                    String decoded = this.luaEngine.dataToJson(luaPath, requestJson);
                    Logger.debug("ProtocolControlManager", "Decode bytes: " + decoded);
                    // The script's JSON result must contain a status object; a null result or a
                    // missing status throws, which becomes code -2 below.
                    Map<String, Object> deviceStatus = jsonToMap(new JSONObject(decoded).getJSONObject("status"));
                    // On success the code and message are the ProtocolResult defaults, 0 and null.
                    hashMap.put("code", protocolResult.code);
                    hashMap.put("message", protocolResult.message);
                    hashMap.put("device_status", deviceStatus);
                    result = hashMap;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.warn("ProtocolControlManager", "Parse device status protocol failed as exception: " + e.toString());
                    hashMap.put("code", -2);
                    hashMap.put("message", e.getMessage());
                    result = hashMap;
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves the script for a device: category "X" and device type "ab" give key "T_X_AB". A
     * cached entry is returned at once only when the local folder still holds a file for the key.
     * Otherwise it copies a bundled asset if nothing is local, rescans, sends the local version to
     * the server and downloads the update if a URL comes back. Exceptions from the server call
     * propagate to the public callers, which return null.
     */
    private synchronized LuaFileInfo findLuaFile(String category, String deviceType, String applianceCode, String version, ProtocolResult protocolResult) {
        LuaFileInfo luaFileInfo;
        String key = String.format("T_%s_%s", category, deviceType.toUpperCase());
        Logger.verbose("Prepare local lua file: " + key);
        LuaFileInfo foundLuaFileInfo = this.luaFileCache.get(key);
        Map<String, LuaFileInfo> scanLocalLuaFiles = scanLocalLuaFiles();
        LuaFileInfo localLuaFileInfo = scanLocalLuaFiles.get(key);
        if (foundLuaFileInfo == null || localLuaFileInfo == null) {
            if (localLuaFileInfo == null) {
                LuaFileInfo assetLuaFileInfo = scanAssetLuaFiles().get(key);
                if (assetLuaFileInfo != null) {
                    String assetFilePath = TextUtils.isEmpty(this.assetDir) ? assetLuaFileInfo.fileName : this.assetDir + File.separator + assetLuaFileInfo.fileName;
                    copyAssetToLocal(assetFilePath, getLocalLuaDir() + File.separator + assetLuaFileInfo.fileName);
                }
            }
            // The first scan was taken before any asset copy, so the folder is listed again.
            scanLocalLuaFiles.clear();
            Map<String, LuaFileInfo> localLuaFiles = scanLocalLuaFiles();
            for (String next : localLuaFiles.keySet()) {
                Logger.verbose("Local lua file: " + next + "  " + localLuaFiles.get(next).fileName);
            }
            foundLuaFileInfo = localLuaFiles.get(key);
            Logger.verbose("FoundLocalFile: " + foundLuaFileInfo);
            // Sent to the server as "0" when no local file exists for the key.
            String localVersion = foundLuaFileInfo != null ? Integer.toString(foundLuaFileInfo.version) : "0";
            HttpCall<ApplianceUpdateInfo> call = new ApplianceApi().getLuaProtocol(category, "0x" + deviceType, applianceCode, version, localVersion).execute(null);
            if (call.getResponse().isSuccess()) {
                String url = ((ApplianceUpdateInfo) call.getResponse().data).url;
                if (url != null && url.length() > 0) {
                    // Downloads are named by the local naming rule, e.g. server version 5 gives
                    // T_X_AB_5.lua, so scans and parseLuaFileName recognise them.
                    String fileName = String.format("T_%s_%s_%s.lua", category, deviceType.toUpperCase(), ((ApplianceUpdateInfo) call.getResponse().data).version);
                    File file = downloadFile(url, getLocalLuaDir(), fileName);
                    File localFile = new File(getLocalLuaDir(), fileName);
                    // A completed download replaces the local entry. If the server version is not
                    // an integer, parsing returns null and the not-found branch below runs.
                    if (file != null) {
                        foundLuaFileInfo = parseLuaFileName(localFile.getName());
                    } else if (localFile.exists()) {
                        if (localFile.delete()) {
                            Logger.verbose("Delete local temp lua file!");
                        } else {
                            Logger.verbose("Delete local temp lua file failed!");
                        }
                    }
                }
            }
            if (foundLuaFileInfo != null) {
                this.luaFileCache.put(foundLuaFileInfo.key, foundLuaFileInfo);
                luaFileInfo = foundLuaFileInfo;
            } else {
                // Callers copy this code and message into their result map.
                protocolResult.code = -3;
                protocolResult.message = "Lua file not found in local!";
                luaFileInfo = foundLuaFileInfo;
            }
        } else {
            luaFileInfo = foundLuaFileInfo;
        }
        return luaFileInfo;
    }

    /**
     * Builds the path from the stored context on first call, so init must have run; every call
     * also creates the folder if it is missing.
     */
    private String getLocalLuaDir() {
        if (luaDir == null || luaDir.length() == 0) {
            luaDir = appContext.get().getFilesDir() + File.separator + "lua";
        }
        File file = new File(luaDir);
        if (!file.exists() && file.mkdirs()) {
            Logger.verbose("Local lua folder not exists,create it!");
        }
        return luaDir;
    }

    /**
     * Streams the URL body into dirPath in 1024-byte chunks and returns the file, or null on any
     * exception. An empty fileName falls back to the last segment of the URL path.
     */
    private static File downloadFile(String urlString, String dirPath, String fileName) {
        InputStream in = null;
        OutputStream fileOutputStream = null;
        try {
            URL url = new URL(urlString);
            in = ((HttpURLConnection) url.openConnection()).getInputStream();
            if (fileName == null || fileName.length() == 0) {
                fileName = new File(url.getFile()).getName();
            }
            File file = new File(dirPath, fileName);
            // An existing file is reused; the FileOutputStream opened next truncates it before
            // writing.
            if (file.createNewFile()) {
                Logger.verbose("Create new file success: " + file.getAbsolutePath());
            }
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            return file;
        } catch (Exception e) {
            Logger.warn("ProtocolControlManager", "Download file to local failed: " + e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.warn("ProtocolControlManager", e.toString());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger.warn("ProtocolControlManager", e.toString());
                }
            }
        }
    }

    /**
     * Same copy loop as downloadFile but reads from the packaged assets; returns true only when
     * the whole stream was written.
     */
    private boolean copyAssetToLocal(String assetPath, String localPath) {
        InputStream open = null;
        OutputStream fileOutputStream = null;
        try {
            open = appContext.get().getAssets().open(assetPath);
            File file = new File(localPath);
            if (file.createNewFile()) {
                Logger.verbose("Create new local lua file!");
            }
            fileOutputStream = new FileOutputStream(localPath);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = open.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            Logger.warn("ProtocolControlManager", "Copy assets file to local failed: " + e.toString());
            return false;
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    Logger.warn("ProtocolControlManager", e.toString());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger.warn("ProtocolControlManager", e.toString());
                }
            }
        }
    }

    /**
     * Lists bundled scripts and keeps the highest version per key: T_X_AB_2.lua and T_X_AB_4.lua
     * both map to T_X_AB, and version 4 wins. A listing error is logged and yields whatever was
     * gathered, usually an empty map.
     */
    private Map<String, LuaFileInfo> scanAssetLuaFiles() {
        Map<String, LuaFileInfo> hashMap = new HashMap<>();
        try {
            if (this.assetDir == null) {
                this.assetDir = "";
            }
            String[] fileNames = appContext.get().getAssets().list(this.assetDir);
            if (fileNames != null && fileNames.length > 0) {
                for (String fileName : fileNames) {
                    String upperName = fileName.toUpperCase();
                    // Same name test as LuaFileFilter, applied by hand because the asset listing
                    // takes no filter.
                    if (upperName.endsWith(".LUA") && upperName.startsWith("T")) {
                        LuaFileInfo parsed = parseLuaFileName(fileName);
                        if (parsed != null) {
                            LuaFileInfo luaFileInfo = hashMap.get(parsed.key);
                            if (luaFileInfo == null || luaFileInfo.version < parsed.version) {
                                hashMap.put(parsed.key, parsed);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.warn("ProtocolControlManager", e.toString());
        }
        return hashMap;
    }

    /**
     * Same highest-version rule as scanAssetLuaFiles, applied to the local folder after
     * LuaFileFilter narrows the listing.
     */
    private Map<String, LuaFileInfo> scanLocalLuaFiles() {
        Map<String, LuaFileInfo> hashMap = new HashMap<>();
        try {
            String[] fileNames = new File(getLocalLuaDir()).list(new LuaFileFilter(this));
            if (fileNames != null && fileNames.length > 0) {
                for (String fileName : fileNames) {
                    LuaFileInfo parsed = parseLuaFileName(fileName);
                    if (parsed != null) {
                        LuaFileInfo luaFileInfo = hashMap.get(parsed.key);
                        if (luaFileInfo == null || luaFileInfo.version < parsed.version) {
                            hashMap.put(parsed.key, parsed);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("ProtocolControlManager", e.toString());
        }
        return hashMap;
    }

    /**
     * Drops the last four characters (the extension), splits on underscores and needs exactly four
     * parts. For example, T_X_AB_3.lua gives T, X, AB and 3, key T_X_AB and version 3. Any other
     * part count or a non-numeric version logs and returns null.
     */
    private LuaFileInfo parseLuaFileName(String fileName) {
        try {
            String[] parts = fileName.substring(0, fileName.length() - 4).split("_");
            if (parts.length == 4) {
                LuaFileInfo luaFileInfo = new LuaFileInfo();
                luaFileInfo.fileName = fileName;
                luaFileInfo.key = fileName.substring(0, fileName.lastIndexOf("_")).toUpperCase();
                luaFileInfo.deviceType = parts[1];
                luaFileInfo.deviceSubType = parts[2];
                luaFileInfo.version = Integer.parseInt(parts[3]);
                return luaFileInfo;
            }
        } catch (Exception e) {
            Logger.warn("ProtocolControlManager", e.toString());
        }
        Logger.log("Lua file name illegal: " + fileName);
        return null;
    }

    /**
     * Copies only top-level entries; nested values stay JSONObject or JSONArray.
     */
    private static Map<String, Object> jsonToMap(JSONObject jsonObject) throws JSONException {
        Iterator keys = jsonObject.keys();
        Map<String, Object> map = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            map.put(key, jsonObject.get(key));
        }
        return map;
    }

    /**
     * Copies each entry as a string value into a new object.
     */
    private static JSONObject mapToJson(Map<String, String> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (String key : map.keySet()) {
            jsonObject.put(key, map.get(key));
        }
        return jsonObject;
    }

    /**
     * Parsed form of a script file name. key groups the versions of one script and version decides
     * which copy wins; deviceType and deviceSubType hold the second and third name segments.
     */
    final class LuaFileInfo {
        public String deviceSubType;
        public String deviceType;
        public String fileName;
        public String key;
        public int version;
    }

    /**
     * Out-parameter for findLuaFile; it keeps code 0 and a null message unless no script is found.
     */
    final class ProtocolResult {
        public int code = 0;
        public String message = null;

        public ProtocolResult() {
        }
    }
}
