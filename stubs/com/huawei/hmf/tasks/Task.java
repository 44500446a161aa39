/*
 * Stand-in for Huawei Mobile Services (stubs/): the result of a call. The stand-in answers at once, so every
 * task is complete when it is returned and each listener is called as it is added.
 */
package com.huawei.hmf.tasks;

public class Task<T>
{
    private final T mResult;
    private final Exception mException;

    private Task(T result, Exception exception)
    {
        mResult = result;
        mException = exception;
    }

    public static <T> Task<T> success(T result)
    {
        return new Task<>( result, null );
    }

    public static <T> Task<T> failure(Exception exception)
    {
        return new Task<>( null, exception );
    }

    public boolean isSuccessful()
    {
        return mException == null;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener)
    {
        if (isSuccessful())
        {
            listener.onSuccess( mResult );
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener)
    {
        if (!isSuccessful())
        {
            listener.onFailure( mException );
        }
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener)
    {
        listener.onComplete( this );
        return this;
    }
}
