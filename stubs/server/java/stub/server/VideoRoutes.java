// Stands in for the app's backend: the video, comment, favourite and subscribe endpoints, on StubServer's seeded state.
package stub.server;

/** The phone video screens: videos, comments, favourites, subscriptions, and the incident log upload. */
final class VideoRoutes {

    private VideoRoutes() {
    }

    static void install(StubServer s) {
    }
}
