// Part of the stand-in for the shop server (ShopServer).
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;

import static server.ShopServer.*;

/** Endpoints of the forum (issue 13): categories, and in "topics" the topics (ParID "0") and replies (ParID = topic). */
class ForumApi {
    static final String PATH = "/app/community/community.php";

    static void register(ShopServer s) {
        s.on(PATH, "GetLastInfo", p -> json("content", "90025", "infoList", page(topics(s, null), p)));
        s.on(PATH, "GetInfoClass", p -> {
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : s.table("forumClasses")) {
                JsonObject o = c.deepCopy();
                o.addProperty("TopicCount", String.valueOf(topics(s, str(c, "InfoClassID")).size()));
                classes.add(o);
            }
            return json("content", "90027", "InfoClass", classes);
        });
        s.on(PATH, "GetInfoListByClass", p -> {
            List<JsonObject> list = page(topics(s, p.get("InfoClassID")), p);
            return list.isEmpty() ? json("content", "90032") : json("content", "90031", "infoList", list);
        });
        s.on(PATH, "GetInfoList", p -> {
            JsonObject topic = topic(s, p.get("InfoListID"));
            if (topic == null) return json("content", "90038");
            return json("content", "90037", "infoList", List.of(topic),
                    "infochild", page(s.where("topics", "ParID", str(topic, "InfoListID")), p));
        });
        s.on(PATH, "addInfo", p -> {
            List<JsonObject> member = s.where("members", "MemberID", String.valueOf(p.get("MemberID")));
            String par = p.getOrDefault("ParID", "");
            JsonObject topic = topic(s, par);
            boolean isTopic = "0".equals(par);
            String classID = isTopic ? p.get("InfoClassID") : topic == null ? null : str(topic, "InfoClassID");
            if (member.isEmpty() || p.getOrDefault("Content", "").isEmpty() || (isTopic ? p.getOrDefault("Title", "").isEmpty()
                    || s.where("forumClasses", "InfoClassID", classID).isEmpty() : topic == null)) {
                return json("content", "90064");
            }
            s.table("topics").add(json("InfoListID", s.nextId("topics", "InfoListID"), "InfoClassID", classID, "ParID", par,
                    "MemberID", p.get("MemberID"), "Title", p.getOrDefault("Title", ""), "Content", p.get("Content"),
                    "Phone", str(member.get(0), "Phone"), "Img", "",
                    "CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return json("content", "90063");
        });
    }

    /** Copies of the topics of a class (all when null), newest first, each with CommentNum = its reply count. */
    static List<JsonObject> topics(ShopServer s, String classID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.where("topics", "ParID", "0")) {
            if (classID == null || classID.equals(str(o, "InfoClassID"))) list.add(counted(s, o));
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "CreateDate"))
                .thenComparingInt(o -> Integer.parseInt(str(o, "InfoListID"))).reversed());
        return list;
    }

    /** A copy of the topic with this id and its CommentNum; null when there is none. */
    static JsonObject topic(ShopServer s, String id) {
        for (JsonObject o : s.where("topics", "InfoListID", String.valueOf(id))) {
            if ("0".equals(str(o, "ParID"))) return counted(s, o);
        }
        return null;
    }

    private static JsonObject counted(ShopServer s, JsonObject topic) {
        JsonObject c = topic.deepCopy();
        c.addProperty("CommentNum", String.valueOf(s.where("topics", "ParID", str(topic, "InfoListID")).size()));
        return c;
    }
}
