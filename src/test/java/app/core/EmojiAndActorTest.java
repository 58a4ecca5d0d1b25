/*
 * Covers two StateHolder uses: building a glyph index from emoji metadata, and failing queued
 * messages when the job in an actor's scope completes.
 */
package app.core;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import async.*;
import emoji.GlyphTrie;
import emojidata.MetadataList;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiAndActorTest {

    @Test
    public void indexesGlyphs() {
        // Worked case: each codepoint gets two chars. U+2764 fills one char plus a zero pad, and
        // U+1F600 takes the surrogate pair D83D DE00. In the trie the node for 1F600 has no entry
        // because its sequence goes on to FE0F, and the entry sits where the sequence ends.
        MetadataList metadata = new MetadataList(new int[] {0x2764, 0x1F600}, new int[][] {{0x2764}, {0x1F600, 0xFE0F}});
        StateHolder index = new StateHolder(Typeface.DEFAULT, metadata);
        assertArrayEquals(new char[] {'\u2764', '\0', '\uD83D', '\uDE00'}, (char[]) index.secondary);
        GlyphTrie trie = (GlyphTrie) index.tertiary;
        assertEquals(0x2764, trie.child(0x2764).entry.codepoint());
        assertNull(trie.child(0x1F600).entry);
        assertEquals(0x1F600, trie.child(0x1F600).child(0xFE0F).entry.codepoint());
        assertEquals("invalid metadata codepoint length", assertThrows(IllegalArgumentException.class,
                () -> new StateHolder(Typeface.DEFAULT, new MetadataList(new int[] {1}, new int[][] {{}}))).getMessage());
    }

    @Test
    public void completionFailsQueuedMessages() {
        List<Throwable> causes = new ArrayList<>();
        // A scope without a JOB key is accepted and reports nothing, so causes ends up holding
        // only the second actor's cause.
        new StateHolder(new Scope(new HashMap<>()), causes::add, null);
        WorkJob job = new WorkJob();
        StateHolder actor = new StateHolder(new Scope(Map.of(JobKeys.JOB, job)), causes::add, null);
        CompletableFuture<Object> pending = new CompletableFuture<>();
        ((Queue) actor.tertiary).add(pending);
        Exception cause = new Exception("stopped");
        job.complete(cause);
        assertEquals(List.of(cause), causes);
        assertSame(cause, assertThrows(ExecutionException.class, pending::get).getCause());
    }
}
