// Backend stand-in endpoints for counselling (consult hub, light consult, counsellors, booking, schedule, EAP, my service, evaluation, follows, orders, payment that stays unpaid). See BackendServer.
package stubs.backend;

final class ConsultEndpoints {
    private ConsultEndpoints() {
    }

    static void register(BackendServer s) {
    }
}
