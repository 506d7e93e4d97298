/*
 * Holds one data-update record (type, version, file path, md5, start and end times, flags and
 * three state booleans) and lets Android pass it between components as a Parcelable. equals and
 * hashCode compare only type and version, so two records that differ in path, md5 or times count
 * as the same entry. writeToParcel sets the order of values in the parcel, and CREATOR is assigned
 * in the static block.
 */
package com.branoro.iot.sdk.access.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.branoro.iot.sdk.DataUpdateVersionCreator;

import java.lang.reflect.Field;

public class DataUpdateVersion
  implements Parcelable
{
  public static final Parcelable.Creator<DataUpdateVersion> CREATOR;
  public int type;
  public String version;
  public String filePath;
  public String md5;
  public int startTime;
  public int endTime;
  public int flags;
  public boolean skipped;
  public boolean pending = false;
  public boolean enabled = true;
  
  /**
   * Copies every instance field onto a new object; the String fields are shared with the source
   * rather than duplicated.
   */
  public Object clone()
  {
    DataUpdateVersion copy = new DataUpdateVersion();
    copy.md5 = this.md5;
    copy.startTime = this.startTime;
    copy.endTime = this.endTime;
    copy.filePath = this.filePath;
    copy.version = this.version;
    copy.type = this.type;
    copy.pending = this.pending;
    copy.enabled = this.enabled;
    copy.flags = this.flags;
    copy.skipped = this.skipped;
    return copy;
  }
  
  /**
   * A null version equals only another null version, and the type must match first.
   */
  public boolean equals(Object object)
  {
    boolean result = true;
    if (this != object) {
      if ((object != null) && (getClass() == object.getClass()))
      {
        DataUpdateVersion other = (DataUpdateVersion)object;
        if (this.type != other.type) {
          return false;
        }
        if (this.version != null) {
          result = this.version.equals(other.version);
        } else if (other.version != null) {
          result = false;
        }
      }
      else
      {
        return false;
      }
    }
    return result;
  }
  
  /**
   * Uses the same two fields as equals, so equal records hash alike; for example, type 2 with a
   * null version gives 0 + 2 * 31 = 62.
   */
  public int hashCode()
  {
    int typeHash = this.type;
    int versionHash = this.version != null ? this.version.hashCode() : 0;
    return versionHash + typeHash * 31;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int writeFlags)
  {
    parcel.writeInt(this.type);
    parcel.writeString(this.version);
    parcel.writeString(this.filePath);
    parcel.writeString(this.md5);
    parcel.writeInt(this.startTime);
    parcel.writeInt(this.endTime);
    // Both booleans are written as 1 when false and 0 when true.
    parcel.writeInt(this.pending ? 0 : 1);
    parcel.writeInt(!this.enabled ? 1 : 0);
    parcel.writeInt(this.flags);
    // skipped uses the ordinary encoding of 1 for true, unlike the two values above.
    parcel.writeInt(this.skipped ? 1 : 0);
  }
  
  public String toString()
  {
    return describeFields(this);
  }
  
  /**
   * Reflects over every declared field, including the static CREATOR, and lists them as name:
   * value pairs inside brackets. It returns null when the object is null or a reflection exception
   * is caught.
   */
  private static String describeFields(Object object)
  {
    String result = null;
    if (object != null) {
      try
      {
        Field[] fields = object.getClass().getDeclaredFields();
        StringBuffer buffer = new StringBuffer("[");
        for (int i = 0; (i < fields.length) && (fields.length > 0); i++)
        {
          fields[i].setAccessible(true);
          if (i == fields.length - 1) {
            buffer.append(fields[i].getName() + ": " + fields[i].get(object));
          } else {
            buffer.append(fields[i].getName() + ": " + fields[i].get(object) + ", ");
          }
        }
        result = buffer.append("]").toString();
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }
  
  static
  {
    CREATOR = new DataUpdateVersionCreator();
  }
}
