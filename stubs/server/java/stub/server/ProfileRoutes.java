// Stands in for the app's backend: the profile, third-party sign-in, account binding, Me tab and settings endpoints, on StubServer's seeded state.
package stub.server;

/** Third-party sign-in and phone binding, the profile, account binding, the Me tab. */
final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void install(StubServer s) {
    }
}
