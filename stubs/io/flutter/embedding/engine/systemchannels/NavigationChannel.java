// Stand-in for the Flutter embedding (io.flutter), which no registry serves: runs no Dart; channel calls are recorded and can be delivered to handlers by a caller acting as Dart.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {

    public String initialRoute;

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }
}
