/*
 * Holds a text value and a list of InfoEntity rows, each with four String fields: an order value,
 * ParID, a class name and SClassID, all stored and returned exactly as set.
 */
package ellalix.mjn.tianshengclient.domain;

import java.util.List;

public class NearbyKindInfo {
    private String content;
    /**
     * Null until setInfo is called, and held by reference, so a caller's later changes to the list
     * show through getInfo().
     */
    private List<InfoEntity> info;

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    public String getContent() {
        return content;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    /**
     * Rows are independent: nothing here links one row's ParID to another row's SClassID or checks
     * that such a match exists.
     */
    public static class InfoEntity {
        private String OrderID;
        private String ParID;
        private String ClassName;
        private String SClassID;

        public void setOrderID(String OrderID) {
            this.OrderID = OrderID;
        }

        public void setParID(String ParID) {
            this.ParID = ParID;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public void setSClassID(String SClassID) {
            this.SClassID = SClassID;
        }

        public String getOrderID() {
            return OrderID;
        }

        public String getParID() {
            return ParID;
        }

        public String getClassName() {
            return ClassName;
        }

        public String getSClassID() {
            return SClassID;
        }
    }
}
