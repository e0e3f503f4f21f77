/*
 * Holds the supermarket home response as nested types: a content string, a list of AdvEntity ads,
 * and the shop. The shop carries an image, a name, opening and closing times, a FreePrice value
 * and its top-level categories, each with an id, an image, a name and a child list that holds
 * names only.
 */
package ellalix.mjn.tianshengclient.domain;

import ellalix.mjn.tianshengclient.entity.AdvEntity;

import java.util.List;

/**
 * 超市首页：广告、门店信息和商品大类
 */
public class ShopHomeInfo {
    private String content;
    private List<AdvEntity> adv;
    private ShopEntity shop;

    public String getContent() {
        return content;
    }

    /**
     * Ads parse into AdvEntity, the type DBManager stores; their int id is 0 unless the data
     * supplies one, so several ads saved without ids would overwrite each other.
     */
    public List<AdvEntity> getAdv() {
        return adv;
    }

    public ShopEntity getShop() {
        return shop;
    }

    public static class ShopEntity {
        private String Img;
        private String shopname;
        /**
         * Opening and closing times are raw strings; any check against the clock must parse them
         * first.
         */
        private String OpenTime;
        private String CloseTime;
        private String FreePrice;
        private List<ClassesEntity> classes;

        public String getImg() {
            return Img;
        }

        public String getShopname() {
            return shopname;
        }

        public String getOpenTime() {
            return OpenTime;
        }

        public String getCloseTime() {
            return CloseTime;
        }

        public String getFreePrice() {
            return FreePrice;
        }

        public List<ClassesEntity> getClasses() {
            return classes;
        }

        /**
         * Category ids exist only at this level; ChildEntity carries a name alone, so a child
         * category can only be matched by ClassName.
         */
        public static class ClassesEntity {
            private String ShopGoodsClassID;
            private String Img;
            private String ClassName;
            private List<ChildEntity> child;

            public String getShopGoodsClassID() {
                return ShopGoodsClassID;
            }

            public String getImg() {
                return Img;
            }

            public String getClassName() {
                return ClassName;
            }

            public List<ChildEntity> getChild() {
                return child;
            }

            public static class ChildEntity {
                private String ClassName;

                public String getClassName() {
                    return ClassName;
                }
            }
        }
    }
}
