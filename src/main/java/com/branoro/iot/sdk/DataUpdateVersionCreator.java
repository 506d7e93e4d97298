/*
 * Rebuilds a DataUpdateVersion from a Parcel by reading its fields in one fixed order, and creates
 * typed arrays of it for the Parcelable machinery.
 */
package com.branoro.iot.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.branoro.iot.sdk.access.local.DataUpdateVersion;

/**
 * DataUpdateVersionCreator is define for parcelable.
 */
public final class DataUpdateVersionCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {

        // Values come out of the parcel strictly in sequence, so moving or dropping any read
        // shifts every later field.
        DataUpdateVersion version = new DataUpdateVersion();
        version.type = source.readInt();
        version.version = source.readString();
        version.filePath = source.readString();
        version.md5 = source.readString();
        version.startTime = source.readInt();
        version.endTime = source.readInt();
        int pending = source.readInt();
        int enabled = source.readInt();
        // A stored 0 becomes true for pending and enabled, whereas skipped below is true only for
        // a stored 1.
        version.pending = pending == 0;
        version.enabled = enabled == 0;
        version.flags = source.readInt();
        version.skipped = source.readInt() == 1;

        return version;

    }

    @Override
    public final Object[] newArray(int size) {
        // The array's runtime type is DataUpdateVersion[], so the slots hold only
        // DataUpdateVersion objects.
        return new DataUpdateVersion[size];
    }

}
