// Part of the stand-in for the shop server (ShopServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.*;

import static server.ShopServer.json;
import static server.ShopServer.page;
import static server.ShopServer.str;

/**
 * Endpoints of orders and payment (issue 11). An order's State: "0" cancelled, "1" submitted, "2" paid,
 * "3" on its way, "4" done. No courier here: an order is "3" only in the seed.
 */
class OrderApi {
    private static final String ORDER = "/app/shop/Order.php";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID", WX_MCH_ID = "YOUR_MCH_ID";

    static void register(ShopServer s) {
        // 结算：会员在该店勾选的商品、合计与配送费
        s.on("/app/shop/shopCart.php", "GetCartInfoByShopID", p -> {
            List<JsonObject> lines = ticked(s, p);
            String sum = CartApi.sum(lines, true);
            JsonArray info = new JsonArray();
            for (JsonObject c : lines) {
                JsonObject g = CartApi.goods(s, str(c, "ShopGoodsID"));
                info.add(json("CartID", str(c, "CartID"), "MemberID", str(c, "MemberID"), "ShopID", str(c, "ShopID"),
                        "ShopGoodsID", str(c, "ShopGoodsID"), "Name", str(g, "Name"), "Img", str(g, "Img"), "GoodsNum", str(c, "GoodsNum"),
                        "Price", str(c, "GoodsPrice"), "SumPrice", CartApi.sum(List.of(c), false), "checked", "1"));
            }
            JsonObject shop = shop(s, p.get("ShopID"));
            return json("content", "80009", "CartInfo", json("ShopID", str(shop, "ShopID"), "shopName", str(shop, "ShopName"),
                    "sendPrice", sendPrice(shop, sum), "cartSumPrice", sum, "shopCartInfo", info));
        });
        // 下单：勾选的商品成为订单，离开购物车；地址取自会员的收货地址
        s.on(ORDER, "add", p -> {
            List<JsonObject> lines = ticked(s, p), addr = s.where("addrs", "AddrID", p.getOrDefault("AddrID", ""));
            addr.removeIf(a -> !str(a, "MemberID").equals(p.get("MemberID")));
            if (lines.isEmpty() || addr.isEmpty() || !p.getOrDefault("PayType", "").matches("[123]")) return json("content", "90012");
            String id = s.nextId("orders", "OrderID");
            String now = now(), code = now.replaceAll("\\D", "") + id, sum = CartApi.sum(lines, true);
            JsonArray items = new JsonArray();
            for (JsonObject c : lines) {
                JsonObject g = CartApi.goods(s, str(c, "ShopGoodsID"));
                items.add(json("OrderDetailID", "" + (items.size() + 1), "OrderCode", code, "ShopID", str(c, "ShopID"),
                        "ShopGoodsID", str(c, "ShopGoodsID"), "Name", str(g, "Name"), "Img", str(g, "Img"), "price", str(c, "GoodsPrice"),
                        "GoodsNum", str(c, "GoodsNum"), "SumPrice", CartApi.sum(List.of(c), false)));
            }
            JsonObject a = addr.get(0);
            s.table("orders").add(json("OrderID", id, "OrderCode", code, "MemberID", p.get("MemberID"), "ShopID", p.get("ShopID"),
                    "SumPrice", sum, "sendPrice", "" + sendPrice(shop(s, p.get("ShopID")), sum), "PayType", p.get("PayType"),
                    "State", "1", "CreateDate", now, "MemberName", str(a, "Name"), "TEL", str(a, "TEL"),
                    "Addr", str(a, "City") + str(a, "Street") + str(a, "Addr"), "orderDetailInfo", items));
            s.table("carts").removeAll(lines);
            return json("content", "90011", "OrderCode", code);
        });
        // 会员的订单，新的在前，分页
        s.on(ORDER, "orderList", p -> {
            List<JsonObject> rows = s.where("orders", "MemberID", p.getOrDefault("MemberID", ""));
            rows.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(str(o, "OrderID"))).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject o : page(rows, p)) list.add(json("orderinfo", view(s, o)));
            return json("content", list.isEmpty() ? "90021" : "90020", "orderList", list);
        });
        s.on(ORDER, "GetOrder", p -> {
            JsonObject o = order(s, p.get("OrderCode"));
            return o == null || !str(o, "ShopID").equals(p.get("ShopID")) ? json("content", "90016")
                    : json("content", "90015", "orderinfo", view(s, o));
        });
        // 取消：只有会员本人（按手机号）取消未支付的已提交订单
        s.on(ORDER, "cancelOrder", p -> {
            JsonObject o = order(s, p.get("OrderCode"));
            boolean ok = o != null && "1".equals(str(o, "State")) && s.where("members", "Phone", p.getOrDefault("Phone", ""))
                    .stream().anyMatch(m -> str(m, "MemberID").equals(str(o, "MemberID")));
            if (ok) o.addProperty("State", "0");
            return json("content", ok ? "90018" : "90019");
        });
        // 确认收货：配送中 → 完成
        s.on(ORDER, "ModOrderState", p -> {
            JsonObject o = order(s, p.get("OrderCode"));
            boolean ok = o != null && "4".equals(p.get("State")) && "3".equals(str(o, "State"));
            if (ok) {
                o.addProperty("State", "4");
                o.addProperty("receiveDate", now());
            }
            return json("content", ok ? "90023" : "90024");
        });
        // 微信预支付参数：只给金额相符的已提交订单
        s.on("/app/weixin/WXPay/jsapi.php", "WXPay", p -> {
            JsonObject o = order(s, p.get("Trade_NO"));
            if (o == null || !"1".equals(str(o, "State")) || !String.valueOf(new BigDecimal(str(o, "SumPrice"))
                    .add(new BigDecimal(str(o, "sendPrice"))).movePointRight(2).intValue()).equals(p.get("Total_Fee"))) return null;
            // The prepayid here is only "wx" plus the order code, and the reply has no sign field.
            // A real prepay id comes from WeChat Pay's unified order call, and the app's pay
            // request also carries a signature.
            return Map.of("appid", WX_APP_ID, "partnerid", WX_MCH_ID, "prepayid", "wx" + str(o, "OrderCode"),
                    "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", "" + System.currentTimeMillis() / 1000, "package", "Sign=WXPay");
        });
    }

    /** The member's ticked cart lines in the request's shop. */
    static List<JsonObject> ticked(ShopServer s, Map<String, String> p) {
        List<JsonObject> lines = CartApi.lines(s, p);
        lines.removeIf(c -> !"1".equals(str(c, "Checked")));
        return lines;
    }

    /** The shop's delivery price: free from its FreePrice on. */
    static int sendPrice(JsonObject shop, String sum) {
        return new BigDecimal(sum).compareTo(new BigDecimal(str(shop, "FreePrice"))) >= 0 ? 0 : Integer.parseInt(str(shop, "sendPrice"));
    }

    /** An order as the app reads it: with its shop's name and phone. */
    static JsonObject view(ShopServer s, JsonObject o) {
        JsonObject v = o.deepCopy(), shop = shop(s, str(o, "ShopID"));
        v.addProperty("shopName", str(shop, "ShopName"));
        v.addProperty("Tel", str(shop, "Tel"));
        return v;
    }

    static JsonObject order(ShopServer s, String code) {
        List<JsonObject> rows = s.where("orders", "OrderCode", String.valueOf(code));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static JsonObject shop(ShopServer s, String id) {
        return s.where("shops", "ShopID", String.valueOf(id)).get(0);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
