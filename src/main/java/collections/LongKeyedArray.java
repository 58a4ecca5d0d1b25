/*
 * LongSparseArray of Object values that adds no members of its own.
 */
package collections;

import android.util.LongSparseArray;

public final class LongKeyedArray extends LongSparseArray<Object> {
}
