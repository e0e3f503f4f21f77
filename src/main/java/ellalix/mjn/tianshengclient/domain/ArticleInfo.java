/*
 * Holds a topic detail response: content, a list of topic entries and a list of replies. Topic
 * entries carry ids, title, body, poster phone, creation date and comment count. Replies carry
 * only content, phone and creation date, which TopicReplyListAdapter parses and masks for display.
 * All values are strings with getters only.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 话题详情：infoList的第一项是话题本身，infochild是它的回复
 */
public class ArticleInfo {
    private String content;
    private List<InfoListEntity> infoList;
    private List<InfochildEntity> infochild;

    public String getContent() {
        return content;
    }

    public List<InfoListEntity> getInfoList() {
        return infoList;
    }

    public List<InfochildEntity> getInfochild() {
        return infochild;
    }

    public static class InfoListEntity {
        private String InfoListID;
        private String InfoClassID;
        private String Title;
        private String Content;
        private String Phone;
        private String CreateDate;
        /**
         * The comment count is text; callers must parse it before comparing or adding.
         */
        private String CommentNum;

        public String getInfoListID() {
            return InfoListID;
        }

        public String getInfoClassID() {
            return InfoClassID;
        }

        public String getTitle() {
            return Title;
        }

        public String getContent() {
            return Content;
        }

        public String getPhone() {
            return Phone;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public String getCommentNum() {
            return CommentNum;
        }
    }

    /**
     * 一条回复
     */
    public static class InfochildEntity {
        private String Content;
        private String Phone;
        /**
         * Expected in "yyyy-MM-dd HH:mm:ss", the pattern TopicReplyListAdapter parses with; any
         * other shape leaves that reply's time blank there.
         */
        private String CreateDate;

        public String getContent() {
            return Content;
        }

        public String getPhone() {
            return Phone;
        }

        public String getCreateDate() {
            return CreateDate;
        }
    }
}
