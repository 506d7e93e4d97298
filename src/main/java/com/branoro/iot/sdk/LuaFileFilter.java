/*
 * Narrows a directory listing to files whose names, ignoring case, start with T and end in .lua;
 * the owner reference is only stored.
 */
package com.branoro.iot.sdk;

import java.io.File;
import java.io.FilenameFilter;

final class LuaFileFilter implements FilenameFilter {
    LuaFileFilter(ProtocolControlManager protocolControlManager) {
        this.owner = protocolControlManager;
    }

    final ProtocolControlManager owner;

    @Override
    public final boolean accept(File file, String fileName) {
        fileName = fileName.toUpperCase();
        return fileName.endsWith(".LUA") && fileName.startsWith("T");
    }
}
