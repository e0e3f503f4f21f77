/*
 * Parcelable wrapper around a list of Classinfo, letting a whole set of sub-categories pass as one
 * extra. The list is written with writeTypedList and read back with readTypedList, using
 * Classinfo's CREATOR.
 */
package ellalix.mjn.tianshengclient.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个大类下的子分类，作为"childKind"传给ProductKindActivity
 */
public class KindInfo implements Parcelable {
    /**
     * Created empty up front so readTypedList has a list to fill and a fresh instance returns an
     * empty list, not null; callers add to this same list.
     */
    private List<Classinfo> classinfo = new ArrayList<>();

    public List<Classinfo> getClassinfo() {
        return classinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(classinfo);
    }

    public static final Creator<KindInfo> CREATOR = new Creator<KindInfo>() {
        @Override
        public KindInfo createFromParcel(Parcel source) {
            KindInfo info = new KindInfo();
            source.readTypedList(info.classinfo, Classinfo.CREATOR);
            return info;
        }

        @Override
        public KindInfo[] newArray(int size) {
            return new KindInfo[size];
        }
    };
}
