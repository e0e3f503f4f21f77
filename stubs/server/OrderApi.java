package server;

/** Endpoints of orders and payment (issue 11). */
class OrderApi {
    static void register(ShopServer s) {
    }
}
