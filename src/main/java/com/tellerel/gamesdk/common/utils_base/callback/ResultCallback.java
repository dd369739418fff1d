/*
 * Reports an outcome either as a typed result or as an integer status with a message.
 */
package com.tellerel.gamesdk.common.utils_base.callback;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(int status, String message);
}
