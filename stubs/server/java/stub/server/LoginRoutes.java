// Stands in for the app's backend: the login, register and password endpoints, on StubServer's seeded state.
package stub.server;

/** Native login, SMS codes, register, forgotten and changed passwords, the bound phone. */
final class LoginRoutes {

    private LoginRoutes() {
    }

    static void install(StubServer s) {
    }
}
