/*
 * Stores a key and an iv as byte arrays and can also return each as a Vector of Byte values. The
 * array accessors pass references straight through, while the Vector methods build a new copy on
 * every call.
 */
package com.nhncorp.ixrorio.android.silos.model;

import java.util.Vector;

/**
 * 세션키 정보를 담고 있는 클래스
 *
 */
public class SessionKeyInfo
{
    /*************************************************
     * private - member variables
     *************************************************/
    private byte[] key = null;

    private byte[] iv = null;

    /*************************************************
     * getter, setter
     *************************************************/
    public byte[] getKey()
    {
        return key;
    }

    public void setKey(byte[] key)
    {
        this.key = key;
    }

    public byte[] getIv()
    {
        return iv;
    }

    public void setIv(byte[] iv)
    {
        this.iv = iv;
    }

    /**
     * Boxes each byte into a fresh raw Vector; for example key {0x01, 0x7F} gives [1, 127]. A null
     * key yields an empty Vector rather than null, and edits to the result never touch the array.
     */
    public Vector getKeyVector()
    {
        Vector keyVector;
        if (key == null)
        {
            keyVector = new Vector();
        }
        else
        {
            keyVector = new Vector(key.length);
            for (byte ch : key)
            {
                keyVector.add(ch);
            }
        }
        return keyVector;
    }

    /**
     * Same conversion as getKeyVector, applied to iv, with the same empty result when iv is null.
     */
    public Vector getIvVector()
    {
        Vector ivVector;
        if (iv == null)
        {
            ivVector = new Vector();
        }
        else
        {
            ivVector = new Vector(iv.length);
            for (byte ch : iv)
            {
                ivVector.add(ch);
            }
        }
        return ivVector;
    }
}
