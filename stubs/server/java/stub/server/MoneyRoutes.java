// Stands in for the app's backend: the wallet, checkout, batch-buy and gift endpoints, on StubServer's seeded state.
package stub.server;

/** Wallet and recharge orders, bonus and fund detail, checkout with balance, batch buy, gifts. */
final class MoneyRoutes {

    private MoneyRoutes() {
    }

    static void install(StubServer s) {
    }
}
