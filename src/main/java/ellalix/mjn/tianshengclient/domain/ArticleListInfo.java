/*
 * Holds a forum topic list response: a content string and one entry per topic with id, title,
 * image, poster phone, creation date and comment count, all strings with getters only.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 论坛话题列表
 */
public class ArticleListInfo {
    private String content;
    private List<InfoListEntity> infoList;

    public String getContent() {
        return content;
    }

    public List<InfoListEntity> getInfoList() {
        return infoList;
    }

    /**
     * 一个话题；CreateDate为"yyyy-MM-dd HH:mm:ss"，Phone为发帖人手机号
     */
    public static class InfoListEntity {
        private String InfoListID;
        private String Title;
        private String Img;
        private String Phone;
        private String CreateDate;
        /**
         * The count is text, so "9" sorts after "10" unless it is parsed to a number first.
         */
        private String CommentNum;

        public String getInfoListID() {
            return InfoListID;
        }

        public String getTitle() {
            return Title;
        }

        public String getImg() {
            return Img;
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
}
