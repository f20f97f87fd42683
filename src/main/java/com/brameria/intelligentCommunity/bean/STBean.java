/*
 * Plain holder that a JSON reply is read into, with no checks of its own. It keeps only the list
 * of products, and each product carries an id, title, image and price.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of savesofttext: the saved post's products.
 */
public class STBean {

    private List<ProductListBean> productList;

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public static class ProductListBean {
        /**
         * pid is an int here, while SendGoodsBean keeps pid as a String, so moving a product into
         * a goods card needs a conversion.
         */
        private int pid;
        private String title;
        private String img;
        private String price;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
