// Stands in for the app's backend: the column settings, intro, search and purchased endpoints, on StubServer's seeded state.
package stub.server;

/** Column settings and intro, search, and the purchased lists. */
final class ColumnRoutes {

    private ColumnRoutes() {
    }

    static void install(StubServer s) {
    }
}
