/*
 * Goods category with a name, an id and a parent id, made Parcelable so it can travel in Bundles
 * and Intents, as KindInfo does with a list of them. writeToParcel and CREATOR must handle the
 * three strings in the same order.
 */
package ellalix.mjn.tianshengclient.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品分类
 */
public class Classinfo implements Parcelable {
    private String ClassName;
    private String ShopGoodsClassID;
    private String ParID;

    public String getClassName() {
        return ClassName;
    }

    public String getShopGoodsClassID() {
        return ShopGoodsClassID;
    }

    public String getParID() {
        return ParID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is ClassName, ShopGoodsClassID, ParID. createFromParcel reads them in exactly
        // this order, so a new field must go in the same spot in both.
        dest.writeString(ClassName);
        dest.writeString(ShopGoodsClassID);
        dest.writeString(ParID);
    }

    public static final Creator<Classinfo> CREATOR = new Creator<Classinfo>() {
        @Override
        public Classinfo createFromParcel(Parcel source) {
            // Built through the implicit no-arg constructor and filled field by field; null
            // strings survive the round trip because writeString and readString carry null.
            Classinfo info = new Classinfo();
            info.ClassName = source.readString();
            info.ShopGoodsClassID = source.readString();
            info.ParID = source.readString();
            return info;
        }

        @Override
        public Classinfo[] newArray(int size) {
            return new Classinfo[size];
        }
    };
}
