// Part of the stand-in for the shop server (ShopServer).
package server;

import java.util.Map;

import static server.ShopServer.json;

/** Endpoints of the me tab's feedback (issue 14). */
class CenterApi {
    static void register(ShopServer s) {
        // 意见反馈：已注册会员的非空内容存入 feedback 表
        s.on("/app/member/addMSG.php", "add", p -> {
            String id = p.getOrDefault("MemberID", ""), text = p.getOrDefault("Content", "");
            if (text.isEmpty() || s.where("members", "MemberID", id).isEmpty()) return json("content", "90051");
            s.table("feedback").add(json("MemberID", id, "Content", text));
            return json("content", "90050");
        });
    }
}
