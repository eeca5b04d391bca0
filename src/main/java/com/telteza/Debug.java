/*
 * Logs byte arrays as space-separated two-digit hex under the DEBUG tag.
 */
package com.telteza;

import android.util.Log;

public final class Debug
{
    public static final boolean D_SOUND = false;

    public static void printHex(byte[] data)
    {
        String str = new String();
        for ( int i = 0; i < data.length; i++ )
        {
            str += toHex(data[i]);
            str += " ";
        }
        Log.d("DEBUG", str);
    }

    /**
     * Masks the byte to 0-255 and left-pads it with zeros, so -1 gives "ff" and 10 gives "0a".
     */
    public static String toHex(byte b)
    {
        StringBuffer s = new StringBuffer(Integer.toHexString(b & 0xFF));
        int bufferLength = s.length();

        for ( int i = 0; i < (2 - bufferLength); i++ )
        {
            s.insert(0, '0');
        }

        return s.toString();
    }
}
