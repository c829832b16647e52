/*
 * A bounded stack of reusable objects guarded by one lock. get pops the most recently returned
 * object, or calls createObject when the stack is empty. returnObj pushes an object back if there
 * is room. The pool starts empty, and subclasses supply the backing array and the factory.
 */
package com.pelritec.sdk.utils.event;

public abstract class ObjectPool<T extends PooledObject> {
    private final Object lock;
    private final T[] objects;
    private int size;

    public ObjectPool(int maxCount) {
        lock = new Object();
        objects = createArray(maxCount);
    }

    public final T get() {
        T t = null;
        synchronized (lock) {
            if (size > 0) {
                --size;
                T[] items = objects;
                t = items[size];
                items[size] = null;
            }
        }
        // Creating or resetting happens outside the lock; only popped objects are reset, because
        // new ones start blank.
        if (t == null) {
            t = (T) createObject();
        } else {
            t.reset();
        }
        return t;
    }

    protected abstract T[] createArray(int maxCount);

    protected abstract CXEvent createObject();

    public final void returnObj(T object) {
        synchronized (this.lock) {
            T[] items = objects;
            // When all maxCount slots are filled, the returned object is not stored and is left
            // for garbage collection.
            if (size < items.length) {
                items[size] = object;
                ++size;
            }
        }
    }
}
