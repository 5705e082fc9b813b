// Stands in for the app's backend: the phone shell's endpoints (update check, home popup, link whitelist), on StubServer's seeded state.
package stub.server;

/** The phone shell's calls: update check, home popup, link whitelist. */
final class ShellRoutes {

    private ShellRoutes() {
    }

    static void install(StubServer s) {
    }
}
