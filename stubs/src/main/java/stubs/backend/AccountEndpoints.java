// Backend stand-in endpoints for account and settings (register, password, company binding, profile basics, settings, about, feedback, push). See BackendServer.
package stubs.backend;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
