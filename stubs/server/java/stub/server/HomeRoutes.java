// Stands in for the app's backend: the home shelves, more pages and category endpoints, on StubServer's seeded state.
package stub.server;

/** The phone home's shelves, the shelves' more pages and the column categories. */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void install(StubServer s) {
    }
}
