/*
 * Product record with name, place, ids, prices, image, trademark, description and two codes, all
 * strings, with a setter and a getter for each. It is Parcelable: writeToParcel writes the eleven
 * fields in one fixed order, and the protected Parcel constructor reads them back in that same
 * order, with CREATOR delegating to it. GoodsDetailInfo carries one as the product being shown.
 */
package ellalix.mjn.tianshengclient.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预售上方的颜色标签
 */
public class GoodInfo implements Parcelable {

    private String Name;
    private String Place;
    private String ShopGoodsID;
    /**
     * Prices are kept as text, for example "12.50", so sums or comparisons need parsing first, and
     * a malformed value fails there rather than here.
     */
    private String DiscountPrice;
    private String Img;
    private String GoodsID;
    private String TradeMark;
    private String GDes;
    private String salePrice;
    private String Code;
    private String Code_Sec;

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPlace(String Place) {
        this.Place = Place;
    }

    public void setShopGoodsID(String ShopGoodsID) {
        this.ShopGoodsID = ShopGoodsID;
    }

    public void setDiscountPrice(String DiscountPrice) {
        this.DiscountPrice = DiscountPrice;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public void setGoodsID(String GoodsID) {
        this.GoodsID = GoodsID;
    }

    public void setTradeMark(String TradeMark) {
        this.TradeMark = TradeMark;
    }

    public void setGDes(String GDes) {
        this.GDes = GDes;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public void setCode_Sec(String Code_Sec) {
        this.Code_Sec = Code_Sec;
    }

    public String getName() {
        return Name;
    }

    public String getPlace() {
        return Place;
    }

    public String getShopGoodsID() {
        return ShopGoodsID;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public String getImg() {
        return Img;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public String getTradeMark() {
        return TradeMark;
    }

    public String getGDes() {
        return GDes;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getCode() {
        return Code;
    }

    public String getCode_Sec() {
        return Code_Sec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format: Name, Place, ShopGoodsID, DiscountPrice, Img,
        // GoodsID, TradeMark, GDes, salePrice, Code, Code_Sec. The Parcel constructor must mirror
        // it exactly, or values land in the wrong fields.
        dest.writeString(this.Name);
        dest.writeString(this.Place);
        dest.writeString(this.ShopGoodsID);
        dest.writeString(this.DiscountPrice);
        dest.writeString(this.Img);
        dest.writeString(this.GoodsID);
        dest.writeString(this.TradeMark);
        dest.writeString(this.GDes);
        dest.writeString(this.salePrice);
        dest.writeString(this.Code);
        dest.writeString(this.Code_Sec);
    }

    /**
     * Declared explicitly because adding the Parcel constructor removes the implicit no-arg one.
     */
    public GoodInfo() {
    }

    protected GoodInfo(Parcel in) {
        this.Name = in.readString();
        this.Place = in.readString();
        this.ShopGoodsID = in.readString();
        this.DiscountPrice = in.readString();
        this.Img = in.readString();
        this.GoodsID = in.readString();
        this.TradeMark = in.readString();
        this.GDes = in.readString();
        this.salePrice = in.readString();
        this.Code = in.readString();
        this.Code_Sec = in.readString();
    }

    public static final Creator<GoodInfo> CREATOR = new Creator<GoodInfo>() {
        @Override
        public GoodInfo createFromParcel(Parcel source) {
            // Unparceling goes through the protected constructor, so the read order is kept in one
            // place.
            return new GoodInfo(source);
        }

        @Override
        public GoodInfo[] newArray(int size) {
            // Array support for Parcelable; the entries start out null.
            return new GoodInfo[size];
        }
    };
}
