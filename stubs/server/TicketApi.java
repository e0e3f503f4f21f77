// Part of the stand-in for the shop server (ShopServer).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.ShopServer.json;
import static server.ShopServer.near;
import static server.ShopServer.page;
import static server.ShopServer.str;

/** Endpoints of nearby services and their tickets (issue 12). */
class TicketApi {
    private static final String PATH = "/app/shop/ticket.php";

    static void register(ShopServer s) {
        // 附近服务的分类，按 OrderID 排序
        s.on(PATH, "getClass", p -> {
            List<JsonObject> kinds = new ArrayList<>(s.table("ticketClasses"));
            kinds.sort(Comparator.comparingInt(o -> Integer.parseInt(str(o, "OrderID"))));
            return json("content", kinds.isEmpty() ? "90072" : "90071", "info", kinds);
        });
        // 附近的服务商家（可按分类 ClassID），由近到远
        s.on(PATH, "getShop", p -> {
            String cls = p.get("ClassID");
            List<JsonObject> shops = page(near(cls == null ? s.table("serviceShops") : s.where("serviceShops", "ClassID", cls), p), p);
            return json("content", shops.isEmpty() ? "90082" : "90081", "shopinfo", shops);
        });
        // 商家在售的优惠券
        s.on(PATH, "getShopTicket", p -> json("content", "90089",
                "shopinfo", page(s.where("tickets", "ShopID", p.getOrDefault("shopID", "")), p)));
        // 一张优惠券
        s.on(PATH, "getTicket", p -> {
            List<JsonObject> ticket = s.where("tickets", "CouponslD", p.getOrDefault("CouponslD", ""));
            return json("content", ticket.isEmpty() ? "90091" : "90090", "shopinfo", ticket);
        });
        // 会员购买的优惠券
        s.on(PATH, "OrderList", p -> {
            List<JsonObject> orders = page(s.where("ticketOrders", "MemberID", p.getOrDefault("MemberID", "")), p);
            return json("content", orders.isEmpty() ? "90102" : "90101", "ticketOrder", orders);
        });
    }
}
