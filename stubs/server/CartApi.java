// Part of the stand-in for the shop server (ShopServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.*;

import static server.ShopServer.json;
import static server.ShopServer.str;

/** Endpoints of the cart and receive addresses (issue 10). */
class CartApi {
    private static final List<String> ADDR_KEYS = List.of("MemberID", "Name", "TEL", "City", "Street", "Addr", "PointX", "PointY", "TypeID");

    static void register(ShopServer s) {
        String cart = "/app/shop/shopCart.php", addr = "/app/member/memberAddr.php";
        s.on(cart, "GetCartInfo", p -> cart(s, p.get("MemberID")));
        s.on(cart, "Del", p -> {
            s.table("carts").removeIf(c -> str(c, "MemberID").equals(p.get("MemberID")) && "1".equals(str(c, "Checked")));
            return cart(s, p.get("MemberID"));
        });
        s.on(cart, "ModState", p -> set(s, p, line(s, p), "Checked", p.get("Checked"), "80002", "80003"));
        s.on(cart, "ModAllShopState", p -> set(s, p, lines(s, p), "Checked", p.get("Checked"), "80009", "80010"));
        s.on(cart, "ModCartNum", p -> Integer.parseInt(p.get("GoodsNum")) < 1 ? json("content", "80012")
                : set(s, p, line(s, p), "GoodsNum", p.get("GoodsNum"), "80011", "80012"));

        s.on(addr, "getAddr", p -> {
            List<JsonObject> rows = s.where("addrs", "MemberID", p.get("MemberID"));
            if (p.containsKey("TypeID")) rows.removeIf(a -> !str(a, "TypeID").equals(p.get("TypeID")));
            return json("content", rows.isEmpty() ? "90001" : "90000", "addr", rows);
        });
        s.on(addr, "modState", p -> {
            List<JsonObject> rows = s.where("addrs", "MemberID", p.get("MemberID"));
            if (rows.stream().noneMatch(a -> str(a, "AddrID").equals(p.get("AddrID")))) return json("content", "90010");
            for (JsonObject a : rows) a.addProperty("TypeID", str(a, "AddrID").equals(p.get("AddrID")) ? "1" : "0");
            return json("content", "90009");
        });
        s.on(addr, "del", p -> json("content", s.table("addrs").removeIf(a -> str(a, "AddrID").equals(p.get("AddrID"))) ? "90007" : "90008"));
        s.on(addr, "add", p -> {
            JsonObject a = json("AddrID", s.nextId("addrs", "AddrID"));
            for (String k : ADDR_KEYS) a.addProperty(k, p.getOrDefault(k, ""));
            s.table("addrs").add(a);
            return json("content", "90003");
        });
        s.on(addr, "mod", p -> {
            for (JsonObject a : s.where("addrs", "AddrID", p.get("AddrID"))) {
                if (!str(a, "MemberID").equals(p.get("MemberID"))) continue;
                for (String k : ADDR_KEYS) a.addProperty(k, p.getOrDefault(k, ""));
                return json("content", "90005");
            }
            return json("content", "90006");
        });
    }

    /** The member's cart grouped by shop, each shop with its lines and the sum of its ticked lines; 80005 when empty. */
    static JsonObject cart(ShopServer s, String member) {
        Map<String, List<JsonObject>> byShop = new LinkedHashMap<>();
        for (JsonObject c : s.where("carts", "MemberID", member)) byShop.computeIfAbsent(str(c, "ShopID"), k -> new ArrayList<>()).add(c);
        List<JsonObject> groups = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byShop.entrySet()) {
            JsonObject shop = s.where("shops", "ShopID", e.getKey()).get(0);
            JsonArray lines = new JsonArray();
            for (JsonObject c : e.getValue()) {
                String id = str(c, "ShopGoodsID");
                JsonObject g = goods(s, id);
                lines.add(json("CartID", str(c, "CartID"), "MemberID", member, "ShopID", e.getKey(), "ShopGoodsID", id,
                        "GoodsNum", str(c, "GoodsNum"), "Price", str(c, "GoodsPrice"), "SumPrice", sum(List.of(c), false),
                        "checked", str(c, "Checked"), "Name", str(g, "Name"), "Img", str(g, "Img")));
            }
            groups.add(json("ShopID", e.getKey(), "shopName", str(shop, "ShopName"), "PointX", str(shop, "PointX"),
                    "PointY", str(shop, "PointY"), "sendPrice", Integer.parseInt(str(shop, "sendPrice")),
                    "cartSumPrice", sum(e.getValue(), true), "shopCartInfo", lines));
        }
        return groups.isEmpty() ? json("content", "80005") : json("content", "80004", "CartInfo", groups);
    }

    /** The member's lines in the request's shop. */
    static List<JsonObject> lines(ShopServer s, Map<String, String> p) {
        List<JsonObject> rows = s.where("carts", "MemberID", p.get("MemberID"));
        rows.removeIf(c -> !str(c, "ShopID").equals(p.get("ShopID")));
        return rows;
    }

    /** The request's CartID among those lines. */
    static List<JsonObject> line(ShopServer s, Map<String, String> p) {
        List<JsonObject> rows = lines(s, p);
        rows.removeIf(c -> !str(c, "CartID").equals(p.get("CartID")));
        return rows;
    }

    /** Sets key on the rows and answers ok with the shop's ticked sum, or fail when there is no row. */
    static JsonObject set(ShopServer s, Map<String, String> p, List<JsonObject> rows, String key, String value, String ok, String fail) {
        if (rows.isEmpty()) return json("content", fail);
        for (JsonObject c : rows) c.addProperty(key, value);
        return json("content", ok, "SumPrice", sum(lines(s, p), true));
    }

    /** Sum of price × count over the lines (only the ticked ones if ticked), two decimals. */
    static String sum(List<JsonObject> lines, boolean ticked) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject c : lines) {
            if (!ticked || "1".equals(str(c, "Checked"))) sum = sum.add(new BigDecimal(str(c, "GoodsPrice")).multiply(new BigDecimal(str(c, "GoodsNum"))));
        }
        return sum.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The goods or pre-sale goods of a cart line, empty when unknown. */
    static JsonObject goods(ShopServer s, String id) {
        List<JsonObject> g = s.where("goods", "ShopGoodsID", id);
        if (g.isEmpty()) g = s.where("presell", "ShopGoodsID", id);
        return g.isEmpty() ? new JsonObject() : g.get(0);
    }
}
