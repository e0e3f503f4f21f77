package server;

/** Endpoints of nearby services and their tickets (issue 12). */
class TicketApi {
    static void register(ShopServer s) {
    }
}
