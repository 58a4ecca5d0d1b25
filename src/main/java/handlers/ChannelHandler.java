/*
 * Answers method calls for one channel according to kind. Kind 7 serves only
 * ProcessText.queryTextActions: it asks the PackageManager in the owner's secondary slot for
 * activities that accept ACTION_PROCESS_TEXT on text/plain and returns a map from each activity's
 * class name to its label. Every other method, and every other kind, gets notImplemented.
 */
package handlers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import app.core.StateHolder;
import channel.CallHandler;
import channel.ResultCallback;
import java.util.HashMap;
import java.util.Map;
import serialization.Invocation;

// Kind 1 serves deferred components, whose manager this program never has; kind 7 process text.
public final class ChannelHandler implements CallHandler {

    private final StateHolder owner;
    public final int kind;

    public ChannelHandler(final StateHolder owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(final Invocation call, final ResultCallback result) {
        switch (this.kind) {
            case 7: {
                if (!"ProcessText.queryTextActions".equals(call.method)) {
                    result.notImplemented();
                    return;
                }
                final PackageManager packageManager = (PackageManager) this.owner.secondary;
                final Intent intent = new Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
                final Map<String, String> actions = new HashMap<>();
                for (final ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                    // Keyed by activity name, so an activity named app.Translate labelled
                    // Translate gives {app.Translate=Translate}; with no matches the map is empty.
                    actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
                }
                result.success(actions);
                return;
            }
            default:
                result.notImplemented();
        }
    }
}
