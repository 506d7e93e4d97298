/*
 * Thin Java wrapper over a native Lua interpreter in the "msmart" library, which the static block
 * loads when the class is first initialised. The native pointer sits in handle, and each instance
 * method passes it to a matching native function. The class never sets handle itself:
 * nativeLuaOpen returns a value meant for it, and finalize closes it when non-zero. The intended
 * call order is pushGlobal for a function, pushString for its single argument, then pcall, read
 * the result with getString, then pop.
 */
package com.branoro.iot.sdk.access.protocol.lua;

import android.util.Log;

public class LuaState
{
  /**
   * Zero means no open interpreter, which is why finalize skips nativeClose then.
   */
  public long handle;
  
  static
  {
    System.loadLibrary("msmart");
  }
  
  protected void finalize()
    throws Throwable
  {
    if (this.handle != 0L) {
      nativeClose(this.handle);
    }
    super.finalize();
  }
  
  public final String getString(int index)
  {
    return nativeTostring(this.handle, index);
  }
  
  public final void dumpStack()
  {
    int top = nativeGetTop(this.handle);
    StringBuilder builder = new StringBuilder();
    // Lua stack indices start at 1 at the bottom, so this walks from the bottom to the top
    // element.
    for (int i = 1; i <= top; i++)
    {
      int type = nativeType(this.handle, i);
      builder.append(i).append(": ").append(nativeTypename(this.handle, type));
      // 3 is a Lua number, 4 a Lua string
      if (type == 3)
      {
        builder.append(" = ").append(nativeTonumber(this.handle, i));
      }
      else if (type == 4)
      {
        builder.append(" = '").append(getString(i)).append("'");
      }
      builder.append("\n");
    }
    Log.d("LuaState", builder.toString());
  }
  
  public final void pushGlobal(String name)
  {
    nativeGetglobal(this.handle, name);
  }
  
  public final void pushString(String value)
  {
    nativePushString(this.handle, value);
  }
  
  public final boolean pcall()
  {
    // Calls with one argument and one result, so the stack must hold the function with exactly one
    // argument above it. A zero status from the native call counts as success.
    return nativePcall(this.handle, 1, 1) == 0;
  }
  
  public final void pop()
  {
    // Removes only one slot, the single result that pcall leaves.
    nativePop(this.handle, 1);
  }
  
  public native void nativeClose(long paramLong);
  
  public native int nativeDoString(long paramLong, String paramString);
  
  public native int nativeGetTop(long paramLong);
  
  public native void nativeGetglobal(long paramLong, String paramString);
  
  public native long nativeLuaOpen();
  
  public native void nativeOpenlibs(long paramLong);
  
  public native int nativePcall(long paramLong, int paramInt1, int paramInt2);
  
  public native void nativePop(long paramLong, int paramInt);
  
  public native void nativePushString(long paramLong, String paramString);
  
  public native double nativeTonumber(long paramLong, int paramInt);
  
  public native String nativeTostring(long paramLong, int paramInt);
  
  public native int nativeType(long paramLong, int paramInt);
  
  public native String nativeTypename(long paramLong, int paramInt);
}
