/*
 * Concrete ObjectPool for CXEvent: it sizes the backing array as CXEvent[maxCount] and creates a
 * blank event whenever the pool has none to hand out.
 */
package com.pelritec.sdk.utils.event;

public class CXEventObjPool extends ObjectPool {

    public CXEventObjPool(int maxCount) {
        super(maxCount);
    }

    @Override
    protected final PooledObject[] createArray(int maxCount) {
        return new CXEvent[maxCount];
    }

    @Override
    protected final CXEvent createObject() {
        return new CXEvent();
    }

}
