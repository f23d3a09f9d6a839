// Backend stand-in endpoints for listening, courses, mood, data centre, profile edit. See BackendServer.
package stubs.backend;

final class MediaEndpoints {
    private MediaEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
