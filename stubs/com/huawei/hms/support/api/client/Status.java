/*
 * Stand-in for Huawei Mobile Services (stubs/): a call's status: code 0 is success.
 */
package com.huawei.hms.support.api.client;

public class Status
{
    private final int mCode;
    private final String mMessage;

    public Status(int code, String message)
    {
        mCode = code;
        mMessage = message;
    }

    public int getStatusCode()
    {
        return mCode;
    }

    public String getStatusMessage()
    {
        return mMessage;
    }
}
