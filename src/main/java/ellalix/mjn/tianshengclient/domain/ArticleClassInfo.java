/*
 * Holds a forum category list response: a content string plus one entry per category with id, name
 * and topic count, all kept as strings and exposed through getters only.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 论坛分类列表
 */
public class ArticleClassInfo {
    private String content;
    private List<InfoClassEntity> InfoClass;

    public String getContent() {
        return content;
    }

    public List<InfoClassEntity> getInfoClass() {
        return InfoClass;
    }

    public static class InfoClassEntity {
        private String InfoClassID;
        private String ClassName;
        /**
         * The topic count is text, so it must be parsed before any arithmetic.
         */
        private String TopicCount;

        public String getInfoClassID() {
            return InfoClassID;
        }

        public String getClassName() {
            return ClassName;
        }

        public String getTopicCount() {
            return TopicCount;
        }
    }
}
