/*
 * Compare-and-set of an object field addressed through sun.misc.Unsafe by owner object and raw
 * offset.
 */
package unnamed;

import rx.internal.util.atomic.LinkedQueueNode;

import sun.misc.Unsafe;

public abstract class LinkedQueueUnsafe {

    public static boolean compareAndSetNode(Unsafe unsafe, Object owner, long offset, LinkedQueueNode expected, Object newValue) {
        // A failed swap is retried while the field still holds expected, so false is returned only
        // once another value has actually been stored.
        do {
            if (unsafe.compareAndSwapObject(owner, offset, expected, newValue)) {
                return true;
            }
        } while (unsafe.getObject(owner, offset) == expected);
        return false;
    }

}
