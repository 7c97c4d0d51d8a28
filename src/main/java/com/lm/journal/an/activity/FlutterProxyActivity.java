package com.lm.journal.an.activity;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Hosts the community pages (search, diary square, messages, user centre, topics) that the Flutter
 * engine cached by ad.reward.FlutterBridge draws. FlutterBridge sends the page route over its
 * method channel first, then opens this screen on the cached engine.
 */
public class FlutterProxyActivity extends FlutterActivity {

    /**
     * Hides FlutterActivity.withCachedEngine, whose intent would open plain FlutterActivity
     * instead of this class.
     */
    public static CachedEngineIntentBuilder withCachedEngine(String engineId) {
        return new CachedEngineIntentBuilder(FlutterProxyActivity.class, engineId);
    }
}
