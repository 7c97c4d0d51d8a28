// Stand-in for the Flutter embedding (io.flutter), which no registry serves: runs no Dart; channel calls are recorded and can be delivered to handlers by a caller acting as Dart.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {

    private static FlutterEngineCache instance;
    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static synchronized FlutterEngineCache getInstance() {
        if (instance == null) {
            instance = new FlutterEngineCache();
        }
        return instance;
    }

    public void put(String engineId, FlutterEngine engine) {
        if (engine == null) {
            engines.remove(engineId);
        } else {
            engines.put(engineId, engine);
        }
    }

    public FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    public boolean contains(String engineId) {
        return engines.containsKey(engineId);
    }
}
