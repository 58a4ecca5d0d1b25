/*
 * Exercises the fragment store owned by a FragmentManager: the added list, the active entries with
 * their retained set, tag lookup and saved bundles.
 */
package app.core;

import static org.junit.Assert.*;

import android.os.Bundle;
import fragments.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentStoreTest {

    @Test
    public void storesFragments() {
        StateHolder store = new FragmentManager().store;
        FragmentNode a = new FragmentNode("a");
        FragmentNode b = new FragmentNode("b");
        store.addFragment(a);
        store.addFragment(b);
        assertThrows(IllegalStateException.class, () -> store.addFragment(a));
        store.removeFragment(b);
        assertEquals(List.of(a), store.getAddedFragments());
        assertTrue(a.added && !b.added);

        ActiveEntry entry = new ActiveEntry(a);
        a.retained = true;
        a.retainedChanged = true;
        // A fragment marked retained with its change flag set joins the retained set when it is
        // made active. Making it inactive removes it again and leaves a null slot in the fragment
        // list.
        store.makeActive(entry);
        FragmentNode child = new FragmentNode("child");
        a.childManager.store.makeActive(new ActiveEntry(child));
        assertTrue(((RetainedFragments) store.quaternary).contains(a));
        assertSame(a, store.findFragmentByTag("a"));
        // Plain lookup searches only this store, while the recursive one also searches child
        // managers.
        assertNull(store.findFragmentByTag("child"));
        assertSame(child, store.findFragmentByTagRecursive("child"));
        store.makeInactive(entry);
        assertTrue(((RetainedFragments) store.quaternary).isEmpty());
        assertEquals(Arrays.asList((FragmentNode) null), store.getFragmentsOrNull());
        assertTrue(store.getActiveFragments().isEmpty());

        Bundle first = new Bundle();
        // putBundle returns the bundle it replaces, and null removes the key.
        assertNull(store.putBundle("k", first));
        assertSame(first, store.putBundle("k", null));
        assertNull(store.putBundle("k", null));
    }
}
