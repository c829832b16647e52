/*
 * Contract for poolable objects: reset must clear their state before ObjectPool hands them out
 * again.
 */
package com.pelritec.sdk.utils.event;

public abstract interface PooledObject {
    public abstract void reset();
}
