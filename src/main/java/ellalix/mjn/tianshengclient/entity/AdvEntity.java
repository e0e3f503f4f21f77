/*
 * Ad record with an int id plus image, link and title strings, with setters and getters. DBManager
 * maps it to its adv table, and ShopHomeInfo lists it among the parsed ads.
 */
package ellalix.mjn.tianshengclient.entity;

/**
 * 广告条目，id为本地数据库的主键
 */
public class AdvEntity {
    /**
     * The primary key in the local adv table; saving two ads with the same id keeps only the later
     * one.
     */
    private int id;
    private String Img;
    private String LinkUrl;
    private String Title;

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return Img;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public String getTitle() {
        return Title;
    }
}
