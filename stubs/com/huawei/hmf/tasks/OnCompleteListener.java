/*
 * Stand-in for Huawei Mobile Services (stubs/): a task's completion listener, called on success and failure.
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T>
{
    void onComplete(Task<T> task);
}
