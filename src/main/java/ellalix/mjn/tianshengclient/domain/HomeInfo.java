/*
 * Groups several pieces of data into one tree of mutable holders. The top object carries a text
 * value, an int count, one ShopGoodsEntity, one NearShopEntity and a list of AdvEntity.
 * ShopGoodsEntity holds a list of GoodsEntity, and each GoodsEntity holds a list of InfoEntity.
 * Every class here is a plain bean with an implicit public no-argument constructor, private
 * fields, and setters and getters that store and return references as given, with no checks,
 * copying or derived values. Callers fill the tree top-down through the setters and read it back
 * through the getters, in any order.
 */
package ellalix.mjn.tianshengclient.domain;

import ellalix.mjn.tianshengclient.entity.AdvEntity;

import java.util.List;

public class HomeInfo{

    private String content;
    /**
     * ShopCount is a primitive int, so an instance whose count was never set reads 0 rather than
     * null, and a caller cannot tell an unset count from a real zero.
     */
    private int ShopCount;

    /**
     * Stays null until setShopGoods is called, because no getter creates a missing child on
     * demand, so callers walking down the tree must check each level for null.
     */
    private ShopGoodsEntity shopGoods;

    private NearShopEntity NearShop;

    /**
     * Kept by reference: setAdv stores the caller's own list and getAdv hands back that same list,
     * so adding to or clearing it on either side changes what the other side sees.
     */
    private List<AdvEntity> adv;

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The parameter has the same name as the field, so "this." is required; without it the line
     * would assign the parameter to itself and the field would stay at 0.
     */
    public void setShopCount(int ShopCount) {
        this.ShopCount = ShopCount;
    }

    public void setNearShop(NearShopEntity NearShop) {
        this.NearShop = NearShop;
    }

    public void setShopGoods(ShopGoodsEntity shopGoods) {
        this.shopGoods = shopGoods;
    }

    public void setAdv(List<AdvEntity> adv) {
        this.adv = adv;
    }

    public String getContent() {
        return content;
    }

    public int getShopCount() {
        return ShopCount;
    }

    public NearShopEntity getNearShop() {
        return NearShop;
    }

    public ShopGoodsEntity getShopGoods() {
        return shopGoods;
    }

    public List<AdvEntity> getAdv() {
        return adv;
    }

    /**
     * Static nested, so it can be created on its own without a HomeInfo instance and attached
     * later through setShopGoods.
     */
    public static class ShopGoodsEntity {
        private String content;

        /**
         * Null until setGoods is called, so a for-each over getGoods() on a fresh instance throws
         * NullPointerException rather than doing nothing.
         */
        private List<GoodsEntity> Goods;

        public void setContent(String content) {
            this.content = content;
        }

        public void setGoods(List<GoodsEntity> Goods) {
            this.Goods = Goods;
        }

        public String getContent() {
            return content;
        }

        public List<GoodsEntity> getGoods() {
            return Goods;
        }

        /**
         * All scalar fields are strings, so IDs, order values and dates come back as unparsed
         * text, and any numeric or date comparison is left to the caller.
         */
        public static class GoodsEntity {
            private String State;
            private String OrderID;
            private String ShopGoodsClassID;
            private String Img;
            private String ParID;
            private String CreateDate;
            private String ClassName;

            /**
             * Here info is a List of InfoEntity, while InfoEntity has its own String field also
             * named info, so the two getInfo methods return different types.
             */
            private List<InfoEntity> info;

            public void setState(String State) {
                this.State = State;
            }

            public void setOrderID(String OrderID) {
                this.OrderID = OrderID;
            }

            public void setShopGoodsClassID(String ShopGoodsClassID) {
                this.ShopGoodsClassID = ShopGoodsClassID;
            }

            public void setImg(String Img) {
                this.Img = Img;
            }

            public void setParID(String ParID) {
                this.ParID = ParID;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }

            public void setInfo(List<InfoEntity> info) {
                this.info = info;
            }

            public String getState() {
                return State;
            }

            public String getOrderID() {
                return OrderID;
            }

            public String getShopGoodsClassID() {
                return ShopGoodsClassID;
            }

            public String getImg() {
                return Img;
            }

            public String getParID() {
                return ParID;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public String getClassName() {
                return ClassName;
            }

            public List<InfoEntity> getInfo() {
                return info;
            }

            /**
             * Each row has twenty String fields, prices and stock counts included, so arithmetic
             * needs parsing first. Compared as text, "9.00" sorts after "12.50" because '9' is
             * greater than '1', although 9.00 is the smaller number.
             */
            public static class InfoEntity {
                private String Name;
                private String MarketConfig;
                private String ShopGoodsID;
                private String SaleDate;
                private String DiscountPrice;
                /**
                 * The same ID name also appears on the enclosing GoodsEntity; the two are set
                 * separately, and nothing here keeps them equal.
                 */
                private String ShopGoodsClassID;
                /**
                 * Held as text, not boolean, so "0", "false" and "" are all just strings to this
                 * class, and the caller decides which value counts as set.
                 */
                private String isIndex;
                /**
                 * StockNUM and Stock are two independent strings; setting one leaves the other
                 * unchanged, and nothing checks that they agree.
                 */
                private String StockNUM;
                private String CreateDate;
                private String GoodsType;
                private String Stock;
                private String info;
                private String SendDate;
                private String State;
                private String Img;
                private String ShopID;
                private String GoodsID;
                private String MarketDate;
                private String buyPrice;
                private String salePrice;

                public String getName() {
                    return Name;
                }

                /**
                 * No "this." is needed here because the parameter name differs in case from the
                 * field Name, so nothing is shadowed.
                 */
                public void setName(String name) {
                    Name = name;
                }

                public void setMarketConfig(String MarketConfig) {
                    this.MarketConfig = MarketConfig;
                }

                public void setShopGoodsID(String ShopGoodsID) {
                    this.ShopGoodsID = ShopGoodsID;
                }

                public void setSaleDate(String SaleDate) {
                    this.SaleDate = SaleDate;
                }

                public void setDiscountPrice(String DiscountPrice) {
                    this.DiscountPrice = DiscountPrice;
                }

                public void setShopGoodsClassID(String ShopGoodsClassID) {
                    this.ShopGoodsClassID = ShopGoodsClassID;
                }

                public void setIsIndex(String isIndex) {
                    this.isIndex = isIndex;
                }

                public void setStockNUM(String StockNUM) {
                    this.StockNUM = StockNUM;
                }

                public void setCreateDate(String CreateDate) {
                    this.CreateDate = CreateDate;
                }

                public void setGoodsType(String GoodsType) {
                    this.GoodsType = GoodsType;
                }

                public void setStock(String Stock) {
                    this.Stock = Stock;
                }

                public void setInfo(String info) {
                    this.info = info;
                }

                public void setSendDate(String SendDate) {
                    this.SendDate = SendDate;
                }

                public void setState(String State) {
                    this.State = State;
                }

                public void setImg(String Img) {
                    this.Img = Img;
                }

                public void setShopID(String ShopID) {
                    this.ShopID = ShopID;
                }

                public void setGoodsID(String GoodsID) {
                    this.GoodsID = GoodsID;
                }

                public void setMarketDate(String MarketDate) {
                    this.MarketDate = MarketDate;
                }

                public void setBuyPrice(String buyPrice) {
                    this.buyPrice = buyPrice;
                }

                public void setSalePrice(String salePrice) {
                    this.salePrice = salePrice;
                }

                public String getMarketConfig() {
                    return MarketConfig;
                }

                public String getShopGoodsID() {
                    return ShopGoodsID;
                }

                public String getSaleDate() {
                    return SaleDate;
                }

                public String getDiscountPrice() {
                    return DiscountPrice;
                }

                public String getShopGoodsClassID() {
                    return ShopGoodsClassID;
                }

                public String getIsIndex() {
                    return isIndex;
                }

                public String getStockNUM() {
                    return StockNUM;
                }

                public String getCreateDate() {
                    return CreateDate;
                }

                public String getGoodsType() {
                    return GoodsType;
                }

                public String getStock() {
                    return Stock;
                }

                public String getInfo() {
                    return info;
                }

                public String getSendDate() {
                    return SendDate;
                }

                public String getState() {
                    return State;
                }

                public String getImg() {
                    return Img;
                }

                public String getShopID() {
                    return ShopID;
                }

                public String getGoodsID() {
                    return GoodsID;
                }

                public String getMarketDate() {
                    return MarketDate;
                }

                public String getBuyPrice() {
                    return buyPrice;
                }

                public String getSalePrice() {
                    return salePrice;
                }
            }
        }
    }

    /**
     * A single object rather than a list, holding only an ID and a name as text; it is null on
     * HomeInfo until setNearShop is called.
     */
    public static class NearShopEntity {
        private String ShopID;
        private String ShopName;

        public void setShopID(String ShopID) {
            this.ShopID = ShopID;
        }

        public void setShopName(String ShopName) {
            this.ShopName = ShopName;
        }

        public String getShopID() {
            return ShopID;
        }

        public String getShopName() {
            return ShopName;
        }
    }

}
