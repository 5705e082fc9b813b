// Stands in for the app's backend: the web pages' and sharing endpoints, on StubServer's seeded state.
package stub.server;

/** The web pages' bridge calls and the share endpoints. */
final class WebRoutes {

    private WebRoutes() {
    }

    static void install(StubServer s) {
    }
}
