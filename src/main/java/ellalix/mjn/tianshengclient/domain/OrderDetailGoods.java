/*
 * Carries one goods line of an order as twelve strings and implements Parcelable so it can travel
 * inside OrderDetailEntity's goods list. writeToParcel and the Parcel constructor walk the fields
 * in the same declared sequence. CREATOR is what rebuilds each line when the enclosing list is
 * read back.
 */
package ellalix.mjn.tianshengclient.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类名 :订单里的商品详情
 */
public class OrderDetailGoods implements Parcelable {

    private String Name;
    private String ShopGoodsID;
    /**
     * Unit price and SumPrice are both held as text; nothing here checks that SumPrice equals
     * price times GoodsNum.
     */
    private String price;
    private String GoodsNum;
    private String State;
    private String Img;
    private String ShopID;
    private String OrderCode;
    private String OrderDetailID;
    private String SumPrice;
    private String CreateDate;
    private String MemberID;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getShopGoodsID() {
        return ShopGoodsID;
    }

    public void setShopGoodsID(String shopGoodsID) {
        ShopGoodsID = shopGoodsID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoodsNum() {
        return GoodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        GoodsNum = goodsNum;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getOrderDetailID() {
        return OrderDetailID;
    }

    public void setOrderDetailID(String orderDetailID) {
        OrderDetailID = orderDetailID;
    }

    public String getSumPrice() {
        return SumPrice;
    }

    public void setSumPrice(String sumPrice) {
        SumPrice = sumPrice;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same sequence as the reads in the Parcel constructor. With twelve
        // string fields, a mismatch gives shifted values, not an exception.
        dest.writeString(this.Name);
        dest.writeString(this.ShopGoodsID);
        dest.writeString(this.price);
        dest.writeString(this.GoodsNum);
        dest.writeString(this.State);
        dest.writeString(this.Img);
        dest.writeString(this.ShopID);
        dest.writeString(this.OrderCode);
        dest.writeString(this.OrderDetailID);
        dest.writeString(this.SumPrice);
        dest.writeString(this.CreateDate);
        dest.writeString(this.MemberID);
    }

    /**
     * Leaves every field null until setters fill them.
     */
    public OrderDetailGoods() {
    }

    /**
     * Protected, so subclasses can reuse it. Reads the values back in exactly the order
     * writeToParcel wrote them.
     */
    protected OrderDetailGoods(Parcel in) {
        this.Name = in.readString();
        this.ShopGoodsID = in.readString();
        this.price = in.readString();
        this.GoodsNum = in.readString();
        this.State = in.readString();
        this.Img = in.readString();
        this.ShopID = in.readString();
        this.OrderCode = in.readString();
        this.OrderDetailID = in.readString();
        this.SumPrice = in.readString();
        this.CreateDate = in.readString();
        this.MemberID = in.readString();
    }

    /**
     * Passed to createTypedArrayList by OrderDetailEntity, which calls createFromParcel once per
     * goods line.
     */
    public static final Creator<OrderDetailGoods> CREATOR = new Creator<OrderDetailGoods>() {
        @Override
        public OrderDetailGoods createFromParcel(Parcel source) {
            return new OrderDetailGoods(source);
        }

        @Override
        public OrderDetailGoods[] newArray(int size) {
            return new OrderDetailGoods[size];
        }
    };
}
