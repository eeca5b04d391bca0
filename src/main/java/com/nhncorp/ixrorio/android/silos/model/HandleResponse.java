package com.nhncorp.ixrorio.android.silos.model;

/**
 * Result of a login-client call: code 0 means success, any other code comes with its message.
 */
public class HandleResponse
{
    private int resultCode;

    private String resultString;

    public HandleResponse()
    {
    }

    public HandleResponse(int resultCode, String resultString)
    {
        this.resultCode = resultCode;
        this.resultString = resultString;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    public String getResultString()
    {
        return resultString;
    }

    public void setResultString(String resultString)
    {
        this.resultString = resultString;
    }
}
