/*
 * Holds a goods record that can be carried through an Android Parcel, so it can be put into an
 * Intent or a Bundle. writeToParcel writes its eleven String fields in one fixed order. The Parcel
 * constructor reads them back in that same order, and CREATOR calls that constructor when Android
 * rebuilds the object. Getters and setters only read and assign fields.
 */
package ellalix.mjn.tianshengclient.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员专享品
 */
public class RecommandGoods implements Parcelable {

    private String GoodsID;
    private String Name;
    private String Img;
    private String Code;
    private String Code_Sec;
    private String Place;
    private String GDes;
    private String TradeMark;
    private String ShopGoodsID;
    private String salePrice;
    private String DiscountPrice;

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        // No this prefix is needed because the parameter goodsID differs in case from the field
        // GoodsID. setGDes below reuses the field's exact name, so it must write this.GDes.
        GoodsID = goodsID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getCode_Sec() {
        return Code_Sec;
    }

    public void setCode_Sec(String code_Sec) {
        Code_Sec = code_Sec;
    }

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public String getGDes() {
        return GDes;
    }

    public void setGDes(String GDes) {
        this.GDes = GDes;
    }

    public String getTradeMark() {
        return TradeMark;
    }

    public void setTradeMark(String tradeMark) {
        TradeMark = tradeMark;
    }

    public String getShopGoodsID() {
        return ShopGoodsID;
    }

    public void setShopGoodsID(String shopGoodsID) {
        ShopGoodsID = shopGoodsID;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor. Swapping two lines here
        // without the matching swap there would load Name into GoodsID, for example, with no error
        // raised.
        dest.writeString(this.GoodsID);
        dest.writeString(this.Name);
        dest.writeString(this.Img);
        dest.writeString(this.Code);
        dest.writeString(this.Code_Sec);
        dest.writeString(this.Place);
        dest.writeString(this.GDes);
        dest.writeString(this.TradeMark);
        dest.writeString(this.ShopGoodsID);
        dest.writeString(this.salePrice);
        dest.writeString(this.DiscountPrice);
    }

    /**
     * Needed alongside the Parcel constructor so that code can create an empty instance and fill
     * it through the setters.
     */
    public RecommandGoods() {
    }

    protected RecommandGoods(Parcel in) {
        // readString returns null for a string that was written as null, so fields that were never
        // set come back as null after the round trip.
        this.GoodsID = in.readString();
        this.Name = in.readString();
        this.Img = in.readString();
        this.Code = in.readString();
        this.Code_Sec = in.readString();
        this.Place = in.readString();
        this.GDes = in.readString();
        this.TradeMark = in.readString();
        this.ShopGoodsID = in.readString();
        this.salePrice = in.readString();
        this.DiscountPrice = in.readString();
    }

    public static final Creator<RecommandGoods> CREATOR = new Creator<RecommandGoods>() {
        @Override
        public RecommandGoods createFromParcel(Parcel source) {
            return new RecommandGoods(source);
        }

        @Override
        public RecommandGoods[] newArray(int size) {
            // Only allocates the array; every slot starts as null until Android fills it while
            // unparcelling.
            return new RecommandGoods[size];
        }
    };
}
