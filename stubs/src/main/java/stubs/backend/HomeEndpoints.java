// Backend stand-in endpoints for home and information (home feed, articles, comments, web pages, messages, collections, organisation, briefings, share). See BackendServer.
package stubs.backend;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
