/*
 * Holds a search-result record that can be passed through an Android Parcel. writeToParcel writes
 * its seven String fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same order. The other methods only get or set fields.
 */
package ellalix.mjn.tianshengclient.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索的结果条目
 */
public class ResultInfoBean implements Parcelable {
    private String content;
    private String TradeMark;
    private String GDes;
    private String GoodsID;
    private String Place;
    private String Img;
    private String Name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTradeMark() {
        return TradeMark;
    }

    public void setTradeMark(String tradeMark) {
        TradeMark = tradeMark;
    }

    public String getGDes() {
        return GDes;
    }

    public void setGDes(String GDes) {
        // Uses this because the parameter has the field's exact name, GDes. The other setters use
        // names that differ in case and assign the field directly.
        this.GDes = GDes;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the reads in the Parcel constructor; a mismatch silently
        // shifts values into the wrong fields.
        dest.writeString(this.content);
        dest.writeString(this.TradeMark);
        dest.writeString(this.GDes);
        dest.writeString(this.GoodsID);
        dest.writeString(this.Place);
        dest.writeString(this.Img);
        dest.writeString(this.Name);
    }

    public ResultInfoBean() {
    }

    protected ResultInfoBean(Parcel in) {
        // A string written as null above comes back as null here, so fields that were never set
        // stay null.
        this.content = in.readString();
        this.TradeMark = in.readString();
        this.GDes = in.readString();
        this.GoodsID = in.readString();
        this.Place = in.readString();
        this.Img = in.readString();
        this.Name = in.readString();
    }

    public static final Creator<ResultInfoBean> CREATOR = new Creator<ResultInfoBean>() {
        @Override
        public ResultInfoBean createFromParcel(Parcel source) {
            return new ResultInfoBean(source);
        }

        @Override
        public ResultInfoBean[] newArray(int size) {
            // Only allocates the array; every slot starts as null.
            return new ResultInfoBean[size];
        }
    };
}
