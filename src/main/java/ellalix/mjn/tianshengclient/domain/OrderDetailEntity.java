/*
 * Carries one order's header values as strings together with its list of goods lines, and
 * implements Parcelable so a whole order can be passed between Android components in one piece.
 * writeToParcel writes the eighteen fields in one fixed sequence, and the Parcel constructor reads
 * them back in that same sequence. The goods list is rebuilt through OrderDetailGoods.CREATOR, one
 * line at a time. CREATOR is what the framework calls to recreate instances and arrays. Everything
 * else is plain getters and setters that store and return values with no checks or conversion.
 */
package ellalix.mjn.tianshengclient.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 类名 : 每个订单的内容
 */
public class OrderDetailEntity implements Parcelable {

    private String receiveDate;
    /**
     * Goods lines of this order; null until set. A null list survives a parcel round trip as null
     * because writeTypedList and createTypedArrayList both handle that case.
     */
    private List<OrderDetailGoods> orderDetailInfo;
    private String OrderID;
    private String receiveType;
    /**
     * Prices are kept as text; no arithmetic or format check happens in this class, so callers
     * must parse them.
     */
    private String sendPrice;
    private String MemberID;//用户ID
    private String CreateDate;//订单创建日期
    private String State;
    private String shopName;
    /**
     * Differs from the Tel field only in letter case; getTEL and getTel read different values and
     * are easy to swap by mistake.
     */
    private String TEL;//店铺联系电话
    private String ShopID;//店铺编号
    private String OrderCode;//订单编号
    private String SumPrice;
    private String Addr;//打印出的地址栏
    private String Tel;//用户电话
    private String PayDate;
    private String PayType;
    private String MemberName;//用户名称

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public List<OrderDetailGoods> getOrderDetailInfo() {
        return orderDetailInfo;
    }

    public void setOrderDetailInfo(List<OrderDetailGoods> orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public String getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(String sendPrice) {
        this.sendPrice = sendPrice;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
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

    public String getSumPrice() {
        return SumPrice;
    }

    public void setSumPrice(String sumPrice) {
        SumPrice = sumPrice;
    }

    public String getAddr() {
        return Addr;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getPayDate() {
        return PayDate;
    }

    public void setPayDate(String payDate) {
        PayDate = payDate;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence must match the reads in the Parcel constructor exactly. Parcel stores
        // no field names, so inserting or moving a field on only one side shifts every later
        // value. Since almost all fields are strings, this yields wrong data rather than an error.
        dest.writeString(this.receiveDate);
        // Each goods line is written through its own writeToParcel, so OrderDetailGoods must also
        // keep its write and read sequences in step.
        dest.writeTypedList(this.orderDetailInfo);
        dest.writeString(this.OrderID);
        dest.writeString(this.receiveType);
        dest.writeString(this.sendPrice);
        dest.writeString(this.MemberID);
        dest.writeString(this.CreateDate);
        dest.writeString(this.State);
        dest.writeString(this.shopName);
        dest.writeString(this.TEL);
        dest.writeString(this.ShopID);
        dest.writeString(this.OrderCode);
        dest.writeString(this.SumPrice);
        dest.writeString(this.Addr);
        dest.writeString(this.Tel);
        dest.writeString(this.PayDate);
        dest.writeString(this.PayType);
        dest.writeString(this.MemberName);
    }

    /**
     * Leaves every field null; values arrive through the setters.
     */
    public OrderDetailEntity() {
    }

    protected OrderDetailEntity(Parcel in) {
        this.receiveDate = in.readString();
        // Builds a new ArrayList from the parcel, so the restored order never shares its list
        // object with the one that was written.
        this.orderDetailInfo = in.createTypedArrayList(OrderDetailGoods.CREATOR);
        this.OrderID = in.readString();
        this.receiveType = in.readString();
        this.sendPrice = in.readString();
        this.MemberID = in.readString();
        this.CreateDate = in.readString();
        this.State = in.readString();
        this.shopName = in.readString();
        this.TEL = in.readString();
        this.ShopID = in.readString();
        this.OrderCode = in.readString();
        this.SumPrice = in.readString();
        this.Addr = in.readString();
        this.Tel = in.readString();
        this.PayDate = in.readString();
        this.PayType = in.readString();
        this.MemberName = in.readString();
    }

    /**
     * Android looks this up by the exact name CREATOR as a public static field; renaming it breaks
     * unparceling of this type.
     */
    public static final Creator<OrderDetailEntity> CREATOR = new Creator<OrderDetailEntity>() {
        @Override
        public OrderDetailEntity createFromParcel(Parcel source) {
            return new OrderDetailEntity(source);
        }

        @Override
        public OrderDetailEntity[] newArray(int size) {
            // Only allocates the array; every slot starts as null.
            return new OrderDetailEntity[size];
        }
    };
}
