// Stands in for the app's backend: the downloads' and casting's endpoints, on StubServer's seeded state.
package stub.server;

/** What the downloads and casting ask of the server. */
final class DownloadRoutes {

    private DownloadRoutes() {
    }

    static void install(StubServer s) {
    }
}
