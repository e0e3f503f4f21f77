package server;

/** Endpoints of login, registration and passwords (issue 9). */
class MemberApi {
    static void register(ShopServer s) {
    }
}
