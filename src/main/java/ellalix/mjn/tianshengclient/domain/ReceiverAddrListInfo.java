/*
 * Holds a receiver-address list response as plain data: a content string and a list of AddrEntity
 * records, each a flat set of String fields. Setters assign and getters return the stored values
 * as they are, with nothing checked, copied or derived. Unset fields read as null.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

/**
 * 邮寄信息(点击邮寄中的地址管理, 界面的显示 )
 */
public class ReceiverAddrListInfo {

    private String content;
    /**
     * The same list object passed to setAddr is returned by getAddr, so edits through either
     * reference are shared.
     */
    private List<AddrEntity> addr;

    public void setAddr(List<AddrEntity> addr) {
        this.addr = addr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AddrEntity> getAddr() {
        return addr;
    }

    public String getContent() {
        return content;
    }

    /**
     * One address record. PointX and PointY are Strings, so any use as numbers needs parsing
     * first. No code here ties City, Street and Addr together.
     */
    public static class AddrEntity {

        private String MemberID;
        private String TypeID;
        private String AddrID;
        private String PointY;
        private String Street;
        private String PointX;
        private String TEL;
        private String City;
        private String Addr;
        private String Name;

        public void setMemberID(String MemberID) {
            this.MemberID = MemberID;
        }

        public void setTypeID(String TypeID) {
            this.TypeID = TypeID;
        }

        public void setAddrID(String AddrID) {
            this.AddrID = AddrID;
        }

        public void setPointY(String PointY) {
            this.PointY = PointY;
        }

        public void setStreet(String Street) {
            this.Street = Street;
        }

        public void setPointX(String PointX) {
            this.PointX = PointX;
        }

        public void setTEL(String TEL) {
            this.TEL = TEL;
        }

        public void setCity(String City) {
            this.City = City;
        }

        /**
         * Takes a String, while the outer class's setAddr takes the list of records.
         */
        public void setAddr(String Addr) {
            this.Addr = Addr;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getMemberID() {
            return MemberID;
        }

        public String getTypeID() {
            return TypeID;
        }

        public String getAddrID() {
            return AddrID;
        }

        public String getPointY() {
            return PointY;
        }

        public String getStreet() {
            return Street;
        }

        public String getPointX() {
            return PointX;
        }

        public String getTEL() {
            return TEL;
        }

        public String getCity() {
            return City;
        }

        public String getAddr() {
            return Addr;
        }

        public String getName() {
            return Name;
        }
    }
}
