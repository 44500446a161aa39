/*
 * Stand-in for Huawei Mobile Services (stubs/): a call the server refused, with its status code.
 */
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception
{
    private final int mCode;

    public ApiException(Status status)
    {
        super( status.getStatusCode() + ": " + status.getStatusMessage() );
        mCode = status.getStatusCode();
    }

    public int getStatusCode()
    {
        return mCode;
    }
}
