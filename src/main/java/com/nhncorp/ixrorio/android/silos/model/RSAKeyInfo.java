/*
 * Holds two RSA values, n and e, as strings, together with a map of client initialization data,
 * all exposed through plain getters and setters. Both strings start null and the map starts empty
 * until set.
 */
package com.nhncorp.ixrorio.android.silos.model;

import java.util.HashMap;

public class RSAKeyInfo
{
    private String rsa_n = null;

    private String rsa_e = null;

    /**
     * The getter returns this live map and the setter replaces it by reference, so a null argument
     * leaves it null.
     */
    private HashMap<String, Object> clientInitData = new HashMap<String, Object>();

    /*************************************************
     * getter, setter
     *************************************************/
    public String getRsa_n()
    {
        return rsa_n;
    }

    public void setRsa_n(String rsa_n)
    {
        this.rsa_n = rsa_n;
    }

    public String getRsa_e()
    {
        return rsa_e;
    }

    public void setRsa_e(String rsa_e)
    {
        this.rsa_e = rsa_e;
    }

    public HashMap<String, Object> getClientInitData()
    {
        return clientInitData;
    }

    public void setClientInitData(HashMap<String, Object> clientInitData_)
    {
        this.clientInitData = clientInitData_;
    }
}
