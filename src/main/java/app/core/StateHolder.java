/*
 * Packs many unrelated roles into one class: an integer kind picks the role, and four untyped
 * slots hold that role's state. The roles include a store of added and active fragments, a
 * serialization registry of four maps, and a range filter over ordered database nodes. Others are
 * a WebSocket handshake client, a platform message channel, builders for cipher keys and MAC
 * parameters, task continuations that retry reCAPTCHA, database write-completion callbacks, and a
 * binder token call. Constructors fill the slots in the layout a role expects, and each method
 * casts the slots to that layout. Calling a method on a holder built for another role therefore
 * fails with a ClassCastException or acts on the wrong objects.
 */
package app.core;

import accessibility.AccessibilityHandler;

import actors.CompletionCallback;
import actors.MessageConsumer;
import actors.ScopeCompletionListener;
import actors.UndeliveredHandler;

import aead.CtrHmacKey;
import aead.CtrHmacParameters;
import aead.CtrHmacVariant;
import aead.KeyVariant;
import aead.OutputVariant;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import async.Conditions;
import async.JobKeys;
import async.Scope;
import async.WorkJob;

import authclient.BinderCall;
import authclient.TokenResults;

import authcore.AuthException;

import basic.BasicFilter;

import bytes.ByteSequence;

import channel.CallHandler;
import channel.DefaultMessageCodec;
import channel.DefaultMethodCodec;
import channel.MessageCodec;
import channel.MessageHandler;
import channel.Messenger;
import channel.MethodCodec;
import channel.ReplyAdapter;
import channel.ReplyCallback;
import channel.ResultCallback;

import checks.Assertions;

import collections.KeyedMap;
import collections.LongKeyedArray;

import com.google.android.gms.internal.auth.zze;
import com.google.android.gms.internal.firebase_auth_api.zzadr;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;

import connection.RequestResultCallback;

import core.DeferredCall;
import core.NodePath;
import core.PendingTransaction;
import core.Repository;
import core.ValueRegistration;

import database.DbError;
import database.DbReference;
import database.Snapshot;

import emoji.GlyphEntry;
import emoji.GlyphTrie;

import emojidata.MetadataList;

import engine.EngineMessenger;

import filtering.ChildSource;
import filtering.NodeFilter;

import flow.ChangeCollector;
import flow.ChannelFactory;

import fragments.ActiveEntry;
import fragments.FragmentNode;
import fragments.RetainedFragments;

import handlers.CallDispatcher;
import handlers.ChannelHandler;

import injection.Injector;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;

import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import listeners.CompletionListener;

import mac.HashType;
import mac.MacParameters;
import mac.MacVariant;

import query.QueryParameters;
import query.QuerySpecification;

import queue.WorkQueue;

import serialization.Invocation;
import serialization.ObjectParser;
import serialization.ObjectSerializer;
import serialization.ParserKey;
import serialization.RegistrySnapshot;
import serialization.SerializerKey;
import serialization.TypeParser;
import serialization.TypeSerializer;

import service.ServiceHandle;

import snapshot.ChildName;
import snapshot.DataNode;
import snapshot.EmptyDataNode;
import snapshot.IndexedSnapshot;
import snapshot.NamedDataNode;
import snapshot.NodeOrdering;

import support.RecaptchaHelper;
import support.SecretBytes;

import text.TextUtil;

import websocket.WebSocketException;

/**
 * Multi-role holder: what the four slots mean depends on {@code kind}.
 */
public final class StateHolder implements BinderCall, Continuation, RequestResultCallback, NodeFilter {

    /**
     * Role selector. Constructors set it, and onRequestResult and then branch on it. Kinds 16 and
     * 17 get their own write-result paths, and any other kind takes the transaction path. In then,
     * kind 13 is the first call wrapper and any other kind acts as the retry step.
     */
    public int kind;
    /**
     * The four slots have no fixed meaning. Each constructor documents which object lands in which
     * slot, and the methods for that role cast them back.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object quaternary;

    /**
     * Gives kind 7 with every slot null, so each slot must be assigned before any method that
     * casts it runs.
     */
    public StateHolder() {
        this(7);
    }

    public StateHolder(int kind) {
        this.kind = kind;
        // Kinds 8, 9 and 11 pre-set only the fourth slot to a default variant and leave the rest
        // for the caller. Kind 10 makes four empty maps in the order the register methods use. The
        // default branch builds the fragment-store layout: an added list, an active map and a
        // bundle map, with the fourth slot left null.
        switch (kind) {
            case 5:
                this.primary = new KeyedMap();
                this.secondary = new SparseArray<>();
                this.tertiary = new LongKeyedArray();
                this.quaternary = new KeyedMap();
                return;
            case 7:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                this.quaternary = null;
                return;
            case 8:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                this.quaternary = KeyVariant.DEFAULT;
                return;
            case 9:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                this.quaternary = OutputVariant.DEFAULT;
                return;
            case 10:
                this.primary = new HashMap<>();
                this.secondary = new HashMap<>();
                this.tertiary = new HashMap<>();
                this.quaternary = new HashMap<>();
                return;
            case 11:
                this.primary = null;
                this.secondary = null;
                this.tertiary = null;
                this.quaternary = MacVariant.DEFAULT;
                return;
            default:
                this.primary = new ArrayList<>();
                this.secondary = new HashMap<>();
                this.tertiary = new HashMap<>();
                return;
        }
    }

    /**
     * The argument is ignored. This delegates to kind 11, whose fourth slot starts as the default
     * MAC variant, so buildTagParameters finds the variant set unless it is overwritten.
     */
    public StateHolder(TextUtil text) {
        this(11);
    }

    /**
     * Range-filter layout. The first slot is the inner filter that tracks changes, the second is
     * the query's ordering, and the third and fourth are the inclusive start and end bounds used
     * by isInRange.
     */
    public StateHolder(QueryParameters params) {
        this.kind = 19;
        NodeOrdering ordering = params.ordering;
        this.primary = new BasicFilter(ordering, 29);
        this.secondary = ordering;
        NamedDataNode start;
        // With no start in the query, the lower bound is the minimum named node, so no child falls
        // below it.
        if (params.hasStart()) {
            ChildName startName = params.startName();
            start = params.ordering.namedNode(startName, params.startValue());
        } else {
            start = NamedDataNode.MIN;
        }
        this.tertiary = start;
        NamedDataNode end;
        // With no end, the ordering's own maximum node is the upper bound, so only the start
        // limits the range.
        if (params.hasEnd()) {
            ChildName endName = params.endName();
            end = params.ordering.namedNode(endName, params.endValue());
        } else {
            end = params.ordering.maxNode();
        }
        this.quaternary = end;
    }

    /**
     * The parameters go to primary, secondary, quaternary, then tertiary, so the third and fourth
     * arguments are swapped relative to the Object overload. Java picks this overload whenever the
     * second argument's static type is Serializable, such as a String, because it is more
     * specific.
     */
    public StateHolder(final Object primary, final Serializable secondary, final Object quaternary, final Object tertiary, final int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.quaternary = quaternary;
        this.tertiary = tertiary;
    }

    /**
     * Stores the four arguments in their slots in the order given, with no checks.
     */
    public StateHolder(final Object primary, final Object secondary, final Object tertiary, final Object quaternary, final int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }

    /**
     * Deferred-component role (kind 22). Builds a method channel and sets the call handler as its
     * listener. That channel's fourth slot, its work queue, is null, so the handler is registered
     * directly rather than on a queue.
     */
    public StateHolder(final EngineMessenger messenger) {
        this.kind = 22;
        final ChannelHandler handler = new ChannelHandler(this, 1);
        this.quaternary = handler;
        StateHolder channel = new StateHolder(messenger, "flutter/deferredcomponent", DefaultMethodCodec.INSTANCE);
        this.primary = channel;
        channel.attachMessageListener(handler);
        Injector.instance();
        this.secondary = null;
        this.tertiary = new HashMap<>();
    }

    /**
     * Process-text role (kind 23). The package manager sits in the second slot, and the handler
     * receives calls from a method channel built on the same messenger.
     */
    public StateHolder(final EngineMessenger messenger, final PackageManager packageManager) {
        this.kind = 23;
        final ChannelHandler handler = new ChannelHandler(this, 7);
        this.quaternary = handler;
        this.secondary = packageManager;
        StateHolder channel = new StateHolder(messenger, "flutter/processtext", DefaultMethodCodec.INSTANCE);
        this.primary = channel;
        channel.attachMessageListener(handler);
    }

    /**
     * Accessibility role (kind 21). It uses a message channel rather than a method channel and
     * keeps the engine bridge in the second slot. The two dispatchSemanticsAction methods forward
     * to that bridge.
     */
    public StateHolder(final EngineMessenger messenger, final FlutterJNI flutterJNI) {
        this.kind = 21;
        final AccessibilityHandler handler = new AccessibilityHandler(this);
        this.quaternary = handler;
        StateHolder channel = new StateHolder(messenger, "flutter/accessibility", DefaultMessageCodec.INSTANCE);
        this.primary = channel;
        channel.attachListener(handler);
        this.secondary = flutterJNI;
    }

    /**
     * Glyph-index role (kind 3). The second slot is a char array with two chars per metadata
     * entry, and the third is a trie sized 1024 that all entries are inserted into.
     */
    public StateHolder(final Typeface typeface, final MetadataList metadata) {
        this.kind = 3;
        this.quaternary = typeface;
        this.primary = metadata;
        this.tertiary = new GlyphTrie(1024);
        this.secondary = new char[((MetadataList) this.primary).size() * 2];
        int count = ((MetadataList) this.primary).size();
        for (int i = 0; i < count; ++i) {
            final GlyphEntry entry = new GlyphEntry(this, i);
            // Each entry writes its codepoint at offset i * 2, so entry 3 starts at char 6. A
            // codepoint in the basic plane writes one char and leaves the second char of its pair
            // as zero.
            Character.toChars(entry.codepoint(), (char[]) this.secondary, i * 2);
            // This runs before the trie insert because the insert's end index is length() - 1. A
            // zero length would give an end index of -1.
            Conditions.require("invalid metadata codepoint length", entry.length() > 0);
            ((GlyphTrie) this.tertiary).put(entry, 0, entry.length() - 1);
        }
    }

    /**
     * WebSocket role (kind 20). The first slot holds the target URI and the fourth the extra
     * headers. The second slot, the optional subprotocol, starts null, and the third gets the
     * handshake key built below.
     */
    public StateHolder(final URI uri, final HashMap headers) {
        this.kind = 20;
        this.tertiary = null;
        this.primary = uri;
        this.secondary = null;
        this.quaternary = headers;
        // Random nonce sent as the Sec-WebSocket-Key header
        final byte[] bytes = new byte[16];
        for (int i = 0; i < 16; ++i) {
            bytes[i] = (byte) (Math.random() * 255);
        }
        // With NO_WRAP the 16 random bytes become a single 24-character header value with no line
        // break.
        this.tertiary = Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Defaults to the standard method codec, giving a method channel with no work queue.
     */
    public StateHolder(final Messenger messenger, final String name) {
        this(messenger, name, DefaultMethodCodec.INSTANCE);
    }

    public StateHolder(final Messenger messenger, final String name, final MessageCodec codec) {
        // The cast of name to Object keeps the Serializable overload from being chosen. Without
        // it, the codec would land in the fourth slot, which attachListener reads as the work
        // queue. With the cast, the layout is messenger, name, codec, and a null queue.
        this(messenger, (Object) name, codec, null, 25);
    }

    public StateHolder(final Messenger messenger, final String name, final MethodCodec codec) {
        this(messenger, (Object) name, codec, null, 26);
    }

    /**
     * Database-callback layout. The fourth slot is the repository and the first is the write path.
     * For kind 16 the second slot is the new node and the third is the completion listener. For
     * kind 17 the second slot maps relative paths to nodes. On the transaction path the second
     * slot is the transaction list and the third is the repository that posts events.
     */
    public StateHolder(final Repository repository, final NodePath path, final Object secondary, final Object tertiary, final int kind) {
        this.kind = kind;
        this.quaternary = repository;
        this.primary = path;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Actor role (kind 1). Holds the scope, the message consumer and a channel built by the
     * channel factory. A completion listener is hooked only when the scope's context carries a
     * job; with no job, onComplete is never registered here.
     */
    public StateHolder(final Scope scope, final CompletionCallback onComplete, final MessageConsumer consumer) {
        this.kind = 1;
        this.primary = scope;
        this.secondary = consumer;
        this.tertiary = ChannelFactory.create(Integer.MAX_VALUE, 0, 6);
        this.quaternary = new BasicFilter();
        final WorkJob job = (WorkJob) scope.context().get(JobKeys.JOB);
        if (job != null) {
            job.invokeOnCompletion(new ScopeCompletionListener(onComplete, this, UndeliveredHandler.INSTANCE, 0));
        }
    }

    /**
     * The four maps are fresh HashMap copies, so later registrations change only this holder and
     * not the snapshot's maps.
     */
    public StateHolder(final RegistrySnapshot snapshot) {
        this.kind = 10;
        this.primary = new HashMap<>(snapshot.objectSerializers);
        this.secondary = new HashMap<>(snapshot.objectParsers);
        this.tertiary = new HashMap<>(snapshot.typeSerializers);
        this.quaternary = new HashMap<>(snapshot.typeParsers);
    }

    /**
     * Service-connection role (kind 0). Keeps the owner, the service handle, the component name
     * and the context together for later use.
     */
    public StateHolder(final ConnectionOwner owner, final ServiceHandle handle, final ComponentName componentName, final Context context) {
        this.kind = 0;
        this.quaternary = owner;
        this.primary = handle;
        this.secondary = componentName;
        this.tertiary = context;
    }

    /**
     * Reads the three characters after "HTTP/1.1 ", so "HTTP/1.1 101 Switching Protocols" yields
     * 101 and passes. 407 and 404 get their own messages and any other code gets the generic one.
     * A line shorter than 12 characters throws StringIndexOutOfBoundsException, and non-digits
     * throw NumberFormatException.
     */
    public static void checkStatusLine(final String statusLine) {
        final int statusCode = Integer.parseInt(statusLine.substring(9, 12));
        if (statusCode == 407) {
            throw new WebSocketException("connection failed: proxy authentication not supported");
        }
        if (statusCode == 404) {
            throw new WebSocketException("connection failed: 404 not found");
        }
        if (statusCode != 101) {
            throw new WebSocketException("connection failed: unknown status code " + statusCode);
        }
    }

    /**
     * The lookups use lowercase keys and compare values exactly and case-sensitively. The map must
     * therefore hold lowercase keys, and a value of "Upgrade" for the upgrade key fails the check.
     */
    public static void validateUpgradeHeaders(final HashMap headers) {
        if (!"websocket".equals(headers.get("upgrade"))) {
            throw new WebSocketException("connection failed: missing header field in server handshake: Upgrade");
        }
        if (!"upgrade".equals(headers.get("connection"))) {
            throw new WebSocketException("connection failed: missing header field in server handshake: Connection");
        }
    }

    /**
     * Priority changes pass through unchanged, so this filter never alters a node because of its
     * priority alone.
     */
    @Override
    public final IndexedSnapshot updatePriority(final IndexedSnapshot snapshot, final DataNode priority) {
        return snapshot;
    }

    /**
     * Receives the server's answer to a write, with a null error code meaning success. errorFrom
     * turns the code and message into an error, then reportWriteFailure runs, then the kind picks
     * the follow-up.
     */
    @Override
    public final void onRequestResult(final String errorCode, final String errorMessage) {
        switch (this.kind) {
            case 16: {
                final DbError error = Repository.errorFrom(errorCode, errorMessage);
                Repository.reportWriteFailure((Repository) this.quaternary, "onDisconnect().setValue", (NodePath) this.primary, error);
                // Only on success is the node remembered in the disconnect tree. The completion
                // listener runs in either case, with the error or null.
                if (error == null) {
                    ((Repository) this.quaternary).disconnectTree.remember((NodePath) this.primary, (DataNode) this.secondary);
                }
                ((Repository) this.quaternary).callOnComplete((CompletionListener) this.tertiary, error, (NodePath) this.primary);
                return;
            }
            case 17: {
                final DbError error = Repository.errorFrom(errorCode, errorMessage);
                Repository.reportWriteFailure((Repository) this.quaternary, "onDisconnect().updateChildren", (NodePath) this.primary, error);
                // Each map key is a path relative to the write path, so a key a/b under write path
                // /users is remembered at /users/a/b.
                if (error == null) {
                    for (final Map.Entry entry : (Set<Map.Entry>) ((Map) this.secondary).entrySet()) {
                        ((Repository) this.quaternary).disconnectTree.remember(((NodePath) this.primary).child((NodePath) entry.getKey()), (DataNode) entry.getValue());
                    }
                }
                ((Repository) this.quaternary).callOnComplete((CompletionListener) this.tertiary, error, (NodePath) this.primary);
                return;
            }
            default: {
                final DbError error = Repository.errorFrom(errorCode, errorMessage);
                Repository.reportWriteFailure((Repository) this.quaternary, "Transaction", (NodePath) this.primary, error);
                final ArrayList events = new ArrayList<>();
                if (error == null) {
                    final ArrayList callbacks = new ArrayList<>();
                    // On success each transaction gets status 4, and its write is acknowledged in
                    // the sync tree, collecting the resulting events. A completion call is
                    // prepared with a snapshot of the resolved data, and the transaction's value
                    // listener is removed.
                    for (final PendingTransaction transaction : (List<PendingTransaction>) this.secondary) {
                        transaction.status = 4;
                        final Repository owner = (Repository) this.quaternary;
                        events.addAll(owner.syncTree.ackWrite(transaction.writeId, false, false, owner.clock));
                        final DbReference reference = new DbReference((Repository) this.tertiary, transaction.path);
                        final Snapshot snapshot = new Snapshot(reference, IndexedSnapshot.from(transaction.resolvedSnapshot));
                        callbacks.add(new DeferredCall(this, transaction, snapshot, 1));
                        owner.removeEventCallback(new ValueRegistration(owner, transaction.valueListener, QuerySpecification.defaultAt(transaction.path)));
                    }
                    final Repository owner = (Repository) this.quaternary;
                    // Completed transactions are pruned first under the written path and then
                    // across the whole tree, before the tree is told it may send again.
                    owner.pruneCompleted(owner.transactionTree.subtree((NodePath) this.primary));
                    owner.pruneCompleted(owner.transactionTree);
                    owner.sendReady(owner.transactionTree);
                    ((Repository) this.tertiary).postEvents(events);
                    for (int i = 0; i < callbacks.size(); ++i) {
                        owner.postEvent((Runnable) callbacks.get(i));
                    }
                } else {
                    // For error code -1, transactions already at status 5 move to 6 and all others
                    // go back to 2. For any other error, every transaction moves to 6 and records
                    // the error. Both paths then rerun the transactions under the path.
                    if (error.code == -1) {
                        for (final PendingTransaction transaction : (List<PendingTransaction>) this.secondary) {
                            if (transaction.status == 5) {
                                transaction.status = 6;
                                continue;
                            }
                            transaction.status = 2;
                        }
                    } else {
                        for (final PendingTransaction transaction : (List<PendingTransaction>) this.secondary) {
                            transaction.status = 6;
                            transaction.abortReason = error;
                        }
                    }
                    ((Repository) this.quaternary).rerunTransactions((NodePath) this.primary);
                }
                return;
            }
        }
    }

    /**
     * Slot order here is account, scope string, context in the third slot and options in the
     * fourth. A null reply bundle becomes an IOException, and any other bundle is parsed with the
     * context.
     */
    @Override
    public final Object call(final IBinder binder) throws RemoteException, IOException, AuthException {
        final Account account = (Account) this.primary;
        final String scope = (String) this.secondary;
        final Bundle options = (Bundle) this.quaternary;
        final Context context = (Context) this.tertiary;
        final Bundle bundle = zze.zzb(binder).zze(account, scope, options);
        if (bundle == null) {
            throw new IOException("Service call returned null");
        }
        return TokenResults.parseResult(context, bundle);
    }

    @Override
    public final BasicFilter getIndexedFilter() {
        // The inner filter from the first slot, which updateFullNode and updateChild hand their
        // filtered results to.
        return (BasicFilter) this.primary;
    }

    /**
     * Builds a copy with priority removed and every out-of-range child replaced by the empty node.
     * The inner filter records the changes against the old snapshot, and the filtered copy is
     * returned.
     */
    @Override
    public final IndexedSnapshot updateFullNode(final IndexedSnapshot oldSnapshot, final IndexedSnapshot newSnapshot, final ChangeCollector changes) {
        IndexedSnapshot filtered;
        // An empty or leaf incoming node becomes an empty node with this filter's ordering, not the
        // incoming one.
        if (newSnapshot.node.children.isEmpty()) {
            filtered = new IndexedSnapshot(EmptyDataNode.INSTANCE, (NodeOrdering) this.secondary);
        } else {
            filtered = new IndexedSnapshot(newSnapshot.node.withPriority(EmptyDataNode.INSTANCE), newSnapshot.ordering, newSnapshot.sortedChildren);
            // Children outside the range are replaced by the empty node
            for (final NamedDataNode child : newSnapshot) {
                if (!this.isInRange(child)) {
                    filtered = filtered.withChild(child.name, EmptyDataNode.INSTANCE);
                }
            }
        }
        ((BasicFilter) this.primary).updateFullNode(oldSnapshot, filtered, changes);
        return filtered;
    }

    @Override
    public final boolean filtersNodes() {
        return true;
    }

    @Override
    public final NodeOrdering getOrdering() {
        return (NodeOrdering) this.secondary;
    }

    @Override
    public final IndexedSnapshot updateChild(final IndexedSnapshot snapshot, final ChildName key, final DataNode newChild, final NodePath affectedPath, final ChildSource source, final ChangeCollector changes) {
        // A child whose new value falls outside the range is passed on as the empty node, so the
        // inner filter treats it as removed.
        final DataNode child = !this.isInRange(new NamedDataNode(key, newChild)) ? EmptyDataNode.INSTANCE : newChild;
        return ((BasicFilter) this.primary).updateChild(snapshot, key, child, affectedPath, source, changes);
    }

    /**
     * A duplicate throws before the lock is taken. The add itself happens under the list's
     * monitor, which getAddedFragments and removeFragment also lock. The added flag is set only
     * after the list holds the fragment.
     */
    public final void addFragment(final FragmentNode fragment) {
        if (((ArrayList) this.primary).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized ((ArrayList) this.primary) {
            ((ArrayList) this.primary).add(fragment);
        }
        fragment.added = true;
    }

    /**
     * Checks run in order: parameters present, both keys present, each key's size matching the
     * parameters, and an ID given exactly when the variant needs one. Only then is the output
     * prefix derived from the variant and the ID.
     */
    public final CtrHmacKey buildKey() throws GeneralSecurityException {
        final CtrHmacParameters parameters = (CtrHmacParameters) this.primary;
        if (parameters == null) {
            throw new GeneralSecurityException("Cannot build without parameters");
        }
        final SecretBytes aesKey = (SecretBytes) this.secondary;
        if (aesKey == null || this.tertiary == null) {
            throw new GeneralSecurityException("Cannot build without key material");
        }
        if (parameters.aesKeySize != aesKey.size()) {
            throw new GeneralSecurityException("AES key size mismatch");
        }
        if (parameters.hmacKeySize != ((SecretBytes) this.tertiary).size()) {
            throw new GeneralSecurityException("HMAC key size mismatch");
        }
        final CtrHmacVariant noPrefix = CtrHmacVariant.NO_PREFIX;
        if (parameters.variant != noPrefix && this.quaternary == null) {
            throw new GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
        }
        if (parameters.variant == noPrefix && this.quaternary != null) {
            throw new GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement");
        }
        final CtrHmacVariant variant = parameters.variant;
        final ByteSequence prefix;
        if (variant == noPrefix) {
            prefix = ByteSequence.copyOf(new byte[0]);
        } else if (variant == CtrHmacVariant.ZERO_PREFIX) {
            // Five bytes: a 0 byte and then the ID as a big-endian int, ByteBuffer's default
            // order. ID 258 gives 00 00 00 01 02.
            prefix = ByteSequence.copyOf(ByteBuffer.allocate(5).put((byte) 0).putInt(((Integer) this.quaternary).intValue()).array());
        } else {
            if (variant != CtrHmacVariant.ONE_PREFIX) {
                throw new IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + variant);
            }
            // Same layout with a leading 1 byte. ID 258 gives 01 00 00 01 02. A variant matching
            // none of the three branches is rejected.
            prefix = ByteSequence.copyOf(ByteBuffer.allocate(5).put((byte) 1).putInt(((Integer) this.quaternary).intValue()).array());
        }
        return new CtrHmacKey(parameters, aesKey, (SecretBytes) this.tertiary, prefix, (Integer) this.quaternary);
    }

    /**
     * Needs all four slots set: key size, tag size, hash type and variant. Then it checks a key of
     * at least 16 bytes, a tag of at least 10 bytes, and a tag no longer than the hash's output.
     */
    public final MacParameters buildTagParameters() throws GeneralSecurityException {
        final Integer keySize = (Integer) this.primary;
        if (keySize == null) {
            throw new GeneralSecurityException("key size is not set");
        }
        if (this.secondary == null) {
            throw new GeneralSecurityException("tag size is not set");
        }
        if (this.tertiary == null) {
            throw new GeneralSecurityException("hash type is not set");
        }
        if (this.quaternary == null) {
            throw new GeneralSecurityException("variant is not set");
        }
        if (keySize < 16) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", keySize));
        }
        final int tagSize = (Integer) this.secondary;
        final HashType hashType = (HashType) this.tertiary;
        if (tagSize < 10) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize));
        }
        // Tag ceilings by hash: SHA1 20, SHA224 28, SHA256 32, SHA384 48 and SHA512 64 bytes. A
        // SHA256 tag of 32 passes and 33 throws.
        if (hashType == HashType.SHA1) {
            if (tagSize > 20) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize));
            }
        }
        else if (hashType == HashType.SHA224) {
            if (tagSize > 28) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize));
            }
        }
        else if (hashType == HashType.SHA256) {
            if (tagSize > 32) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize));
            }
        }
        else if (hashType == HashType.SHA384) {
            if (tagSize > 48) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize));
            }
        }
        else {
            if (hashType != HashType.SHA512) {
                throw new GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512");
            }
            if (tagSize > 64) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize));
            }
        }
        // The constructor takes key size, tag size, variant, then hash type, which is not the
        // order of the slots.
        return new MacParameters((Integer) this.primary, (Integer) this.secondary, (MacVariant) this.quaternary, (HashType) this.tertiary);
    }

    public final void dispatchSemanticsAction2(final int nodeId, final AccessibilityBridge.Action action) {
        ((FlutterJNI) this.secondary).dispatchSemanticsAction(nodeId, action);
    }

    public final void dispatchSemanticsActionWithArgs(final int nodeId, final AccessibilityBridge.Action action, final Serializable serializable) {
        ((FlutterJNI) this.secondary).dispatchSemanticsAction(nodeId, action, serializable);
    }

    /**
     * Looks up the active map by key. makeInactive leaves a key mapped to null, so this returns
     * null both for an unknown key and for a fragment made inactive.
     */
    public final FragmentNode findFragmentByTag(final String id) {
        final ActiveEntry entry = (ActiveEntry) ((HashMap) this.secondary).get(id);
        if (entry != null) {
            return entry.fragment;
        }
        return null;
    }

    /**
     * For each non-null entry, a fragment with a matching id is returned; otherwise its child
     * manager's store is searched the same way. The first hit wins, and HashMap iteration order
     * decides which branch is searched first.
     */
    public final FragmentNode findFragmentByTagRecursive(final String id) {
        for (final ActiveEntry entry : (Collection<ActiveEntry>) ((HashMap) this.secondary).values()) {
            if (entry != null) {
                FragmentNode fragment = entry.fragment;
                if (!id.equals(fragment.id)) {
                    fragment = fragment.childManager.store.findFragmentByTagRecursive(id);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Skips the null values left by makeInactive, so only active entries are returned.
     */
    public final ArrayList getActiveFragments() {
        final ArrayList list = new ArrayList<>();
        for (final ActiveEntry entry : (Collection<ActiveEntry>) ((HashMap) this.secondary).values()) {
            if (entry != null) {
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * An empty list returns the shared immutable empty list. Otherwise a copy is made under the
     * list's monitor, so callers can iterate it while fragments are added or removed.
     */
    public final List getAddedFragments() {
        if (((ArrayList) this.primary).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized ((ArrayList) this.primary) {
            return new ArrayList<>((ArrayList) this.primary);
        }
    }

    /**
     * Keeps a null for every key made inactive, so the result has one element per key in the
     * active map.
     */
    public final ArrayList getFragmentsOrNull() {
        final ArrayList list = new ArrayList<>();
        for (final ActiveEntry entry : (Collection<ActiveEntry>) ((HashMap) this.secondary).values()) {
            list.add((entry != null) ? entry.fragment : null);
        }
        return list;
    }

    public final byte[] buildHandshakeRequest() {
        final String path = ((URI) this.primary).getPath();
        final String query = ((URI) this.primary).getQuery();
        final String resource = path + (query == null ? "" : "?" + query);
        final String host = ((URI) this.primary).getHost();
        final String hostHeader = ((URI) this.primary).getPort() != -1 ? host + ":" + ((URI) this.primary).getPort() : host;
        // A LinkedHashMap keeps the headers in insertion order, so the fixed handshake headers
        // come first and extra headers follow in the caller's map order.
        final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        headers.put("Host", hostHeader);
        headers.put("Upgrade", "websocket");
        headers.put("Connection", "Upgrade");
        headers.put("Sec-WebSocket-Version", "13");
        headers.put("Sec-WebSocket-Key", (String) this.tertiary);
        if (this.secondary != null) {
            headers.put("Sec-WebSocket-Protocol", (String) this.secondary);
        }
        if (this.quaternary != null) {
            for (final String name : (Set<String>) ((Map) this.quaternary).keySet()) {
                // An extra header is added only when no header of exactly that name is already
                // set, so a caller cannot replace Host or the key. The check is case-sensitive, so
                // "host" would still be added.
                if (!headers.containsKey(name)) {
                    headers.put(name, (String) ((Map) this.quaternary).get(name));
                }
            }
        }
        final String requestLine = "GET " + resource + " HTTP/1.1\r\n";
        String headerLines = "";
        for (final String name : headers.keySet()) {
            headerLines = headerLines + name + ": " + headers.get(name) + "\r\n";
        }
        // The trailing CRLF after the last header line marks the end of the header block.
        return (requestLine + headerLines + "\r\n").getBytes(Charset.defaultCharset());
    }

    /**
     * A key that already maps to a non-null entry is left alone, so a second call never replaces
     * the first entry. The retained set is updated only when the fragment's flag says retention
     * changed, and the flag is then cleared.
     */
    public final void makeActive(final ActiveEntry entry) {
        final FragmentNode fragment = entry.fragment;
        final String id = fragment.id;
        if (((HashMap) this.secondary).get(id) != null) {
            return;
        }
        ((HashMap) this.secondary).put(fragment.id, entry);
        if (fragment.retainedChanged) {
            if (fragment.retained) {
                ((RetainedFragments) this.quaternary).add(fragment);
            }
            else {
                ((RetainedFragments) this.quaternary).remove(fragment);
            }
            fragment.retainedChanged = false;
        }
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }
    }

    /**
     * A retained fragment is dropped from the retained set before the identity check, so this
     * happens even when another entry occupies the key.
     */
    public final void makeInactive(final ActiveEntry entry) {
        final FragmentNode fragment = entry.fragment;
        if (fragment.retained) {
            ((RetainedFragments) this.quaternary).remove(fragment);
        }
        // The slot is nulled only when it holds this exact entry instance. The key stays in the
        // map with a null value, and the find and list methods account for that.
        if (((HashMap) this.secondary).get(fragment.id) != entry) {
            return;
        }
        if (((HashMap) this.secondary).put(fragment.id, null) == null) {
            return;
        }
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);
        }
    }

    /**
     * Inclusive at both ends: a node equal to the start or end bound under the ordering counts as
     * in range.
     */
    public final boolean isInRange(final NamedDataNode node) {
        return ((NodeOrdering) this.secondary).compare((NamedDataNode) this.tertiary, node) <= 0 && ((NodeOrdering) this.secondary).compare(node, (NamedDataNode) this.quaternary) <= 0;
    }

    /**
     * Continuation over a task's outcome. Kind 13 wraps the first call and can switch to the
     * fallback token flow. Any other kind acts as the retry step built by kind 13.
     */
    @Override
    public final Object then(final Task task) {
        switch (this.kind) {
            case 13: {
                final RecaptchaAction action = (RecaptchaAction) this.primary;
                final FirebaseAuth auth = (FirebaseAuth) this.secondary;
                final String tenant = (String) this.tertiary;
                final Continuation continuation = (Continuation) this.quaternary;
                Task result;
                if (task.isSuccessful()) {
                    // A successful first call is rewrapped as an already-completed task holding
                    // the same result.
                    result = Tasks.forResult(task.getResult());
                } else {
                    final Exception exception = task.getException();
                    Assertions.checkNotNull(exception);
                    if (zzadr.zzd(exception)) {
                        if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                            Log.i("RecaptchaCallWrapper", "Falling back to recaptcha enterprise flow for action ".concat(String.valueOf(action)));
                        }
                        // The helper is created on first need and stored under the auth object's
                        // monitor. The helper read back afterwards is the one used.
                        if (auth.recaptchaHelper() == null) {
                            final RecaptchaHelper created = new RecaptchaHelper(auth.context, auth);
                            synchronized (auth) {
                                auth.recaptchaHelper = created;
                            }
                        }
                        final RecaptchaHelper helper = auth.recaptchaHelper();
                        // Requests a token with the flag false, runs the original continuation on
                        // it, and then chains a kind 14 holder. That holder may refresh once more
                        // if the token is rejected.
                        final Task tokenTask = helper.requestToken(tenant, Boolean.FALSE, action);
                        final StateHolder retry = new StateHolder(tenant, helper, action, continuation, 14);
                        result = tokenTask.continueWithTask(continuation).continueWithTask(retry);
                    } else {
                        // Exceptions that zzd does not accept are logged and returned as a failed
                        // task, so the caller sees the original exception.
                        Log.e("RecaptchaCallWrapper", "Initial task failed for action " + action + "with exception - " + exception.getMessage());
                        result = Tasks.forException(exception);
                    }
                }
                return result;
            }
            default: {
                // The retry step returns the incoming task unchanged on success, and also on
                // failures that zzc does not accept.
                Task result = task;
                if (!task.isSuccessful()) {
                    final Exception exception = task.getException();
                    Assertions.checkNotNull(exception);
                    if (zzadr.zzc(exception)) {
                        if (Log.isLoggable("RecaptchaCallWrapper", Log.INFO)) {
                            Log.i("RecaptchaCallWrapper", "Invalid token - Refreshing Recaptcha Enterprise config and fetching new token for tenant " + this.primary);
                        }
                        // Requests a token again with the flag true and reruns the continuation.
                        // No further retry step is chained, so there is at most one refresh.
                        result = ((RecaptchaHelper) this.secondary).requestToken((String) this.primary, Boolean.TRUE, (RecaptchaAction) this.tertiary).continueWithTask((Continuation) this.quaternary);
                    }
                }
                return result;
            }
        }
    }

    /**
     * The key is the serialization class plus the object identifier. Registering again under an
     * existing key passes only when the stored and new parsers are equal in both directions;
     * otherwise it throws. A new key is stored in the second slot's map.
     */
    public final void registerParser(final ObjectParser parser) throws GeneralSecurityException {
        final ParserKey key = new ParserKey(parser.serializationClass, parser.objectIdentifier);
        if (((Map) this.secondary).containsKey(key)) {
            final ObjectParser existing = (ObjectParser) ((Map) this.secondary).get(key);
            if (!existing.equals(parser) || !parser.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: " + key);
            }
        }
        else {
            ((Map) this.secondary).put(key, parser);
        }
    }

    /**
     * Same duplicate rule as registerParser, applied to type parsers in the fourth slot's map.
     */
    public final void registerParserMap(final TypeParser parser) throws GeneralSecurityException {
        final ParserKey key = new ParserKey(parser.serializationClass, parser.objectIdentifier);
        if (((Map) this.quaternary).containsKey(key)) {
            final TypeParser existing = (TypeParser) ((Map) this.quaternary).get(key);
            if (!existing.equals(parser) || !parser.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: " + key);
            }
        }
        else {
            ((Map) this.quaternary).put(key, parser);
        }
    }

    /**
     * Type serializers are keyed by object class and serialization class in the third slot's map.
     * A repeat is allowed only when it is equal in both directions.
     */
    public final void registerSerializer(final TypeSerializer serializer) throws GeneralSecurityException {
        final SerializerKey key = new SerializerKey(serializer.objectClass, serializer.serializationClass);
        if (((Map) this.tertiary).containsKey(key)) {
            final TypeSerializer existing = (TypeSerializer) ((Map) this.tertiary).get(key);
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: " + key);
            }
        }
        else {
            ((Map) this.tertiary).put(key, serializer);
        }
    }

    /**
     * Object serializers are kept in the first slot's map under the same duplicate rule.
     */
    public final void registerSerializerMap(final ObjectSerializer serializer) throws GeneralSecurityException {
        final SerializerKey key = new SerializerKey(serializer.objectClass, serializer.serializationClass);
        if (((Map) this.primary).containsKey(key)) {
            final ObjectSerializer existing = (ObjectSerializer) ((Map) this.primary).get(key);
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: " + key);
            }
        }
        else {
            ((Map) this.primary).put(key, serializer);
        }
    }

    /**
     * Removing a fragment that is not in the list changes nothing in it, but the added flag is
     * cleared either way.
     */
    public final void removeFragment(final FragmentNode fragment) {
        synchronized ((ArrayList) this.primary) {
            ((ArrayList) this.primary).remove(fragment);
        }
        fragment.added = false;
    }

    /**
     * Encodes the method and arguments as one call through the codec in the third slot and sends
     * it on the channel named in the second slot. A reply adapter is attached only when a callback
     * is given, so a null callback sends with no reply handler.
     */
    public final void sendEvent(final String method, final Object arguments, final ResultCallback callback) {
        ((Messenger) this.primary).send((String) this.secondary, ((MethodCodec) this.tertiary).encodeCall(new Invocation(20, method, arguments)),
                callback == null ? null : new ReplyAdapter(1, this, callback));
    }

    /**
     * Encodes the raw message with the message codec in the third slot. The reply is adapted only
     * when a callback is supplied.
     */
    public final void sendRequest(final Object message, final ReplyCallback callback) {
        ((Messenger) this.primary).send((String) this.secondary, ((MessageCodec) this.tertiary).encode(message),
                callback == null ? null : new ReplyAdapter(this, callback));
    }

    /**
     * A null handler registers null, which clears the channel's handler. When the fourth slot
     * holds a work queue, the wrapped handler is registered on that queue.
     */
    public final void attachListener(final MessageHandler handler) {
        final WorkQueue taskQueue = (WorkQueue) this.quaternary;
        if (taskQueue != null) {
            ((Messenger) this.primary).setHandlerOnQueue((String) this.secondary, handler != null ? new Invocation(this, handler) : null, taskQueue);
        }
        else {
            ((Messenger) this.primary).setHandler((String) this.secondary, handler != null ? new Invocation(this, handler) : null);
        }
    }

    /**
     * Same as attachListener, but it wraps a method-call handler so incoming messages are decoded
     * as calls.
     */
    public final void attachMessageListener(final CallHandler handler) {
        final WorkQueue taskQueue = (WorkQueue) this.quaternary;
        if (taskQueue != null) {
            ((Messenger) this.primary).setHandlerOnQueue((String) this.secondary, handler != null ? new CallDispatcher(this, handler) : null, taskQueue);
        }
        else {
            ((Messenger) this.primary).setHandler((String) this.secondary, handler != null ? new CallDispatcher(this, handler) : null);
        }
    }

    /**
     * A null bundle removes the key. Either way the previous bundle for that key is returned, or
     * null if there was none.
     */
    public final Bundle putBundle(final String key, final Bundle bundle) {
        return (Bundle) (bundle != null ? ((HashMap) this.tertiary).put(key, bundle) : ((HashMap) this.tertiary).remove(key));
    }
}
