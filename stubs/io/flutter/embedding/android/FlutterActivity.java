// Stand-in for the Flutter embedding (io.flutter), which no registry serves: runs no Dart; channel calls are recorded and can be delivered to handlers by a caller acting as Dart.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/** Shows an empty screen bound to the cached engine named in its intent (no Flutter UI is drawn). */
public class FlutterActivity extends Activity {

    public static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private final String engineId;

        public CachedEngineIntentBuilder(Class<? extends FlutterActivity> activityClass, String engineId) {
            this.activityClass = activityClass;
            this.engineId = engineId;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass).putExtra(EXTRA_CACHED_ENGINE_ID, engineId);
        }
    }

    public static CachedEngineIntentBuilder withCachedEngine(String engineId) {
        return new CachedEngineIntentBuilder(FlutterActivity.class, engineId);
    }

    protected FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = FlutterEngineCache.getInstance().get(getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID));
        setContentView(new FrameLayout(this));
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
