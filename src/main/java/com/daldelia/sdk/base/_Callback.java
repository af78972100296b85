/*
 * One-method callback; BaseChannel passes null when init succeeds.
 */
package com.daldelia.sdk.base;

public interface _Callback {
    void OnResult(Object result);
}
