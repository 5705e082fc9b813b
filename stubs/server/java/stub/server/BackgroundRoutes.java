// Stands in for the app's backend: the push binding, watch history and collection endpoints, on StubServer's seeded state.
package stub.server;

/** Push registration binding, watch history and the favourites list. */
final class BackgroundRoutes {

    private BackgroundRoutes() {
    }

    static void install(StubServer s) {
    }
}
