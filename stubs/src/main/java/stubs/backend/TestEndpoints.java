// Backend stand-in endpoints for psychological tests (catalogue, scale intro, answering, reports, my tests, fun tests, paid one-tests, admin test data). See BackendServer.
package stubs.backend;

final class TestEndpoints {
    private TestEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
