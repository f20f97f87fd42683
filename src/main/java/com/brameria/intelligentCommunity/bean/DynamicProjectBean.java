/*
 * Holds a page of products: a date string, a total count and the product entries, each with id,
 * title, image, price and predicted revenue texts, a detail link, two integer codes and a tick
 * flag. The page wrapper is not Serializable but each product is, so single entries can be
 * serialized without the page. Fields are plain and unvalidated, and unset ones keep Java
 * defaults.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;
import java.io.Serializable;

/**
 * Reply of productList: products that a post can show.
 */
public class DynamicProjectBean {

    private String date;
    /**
     * Kept apart from productList; nothing here ties it to the list's size.
     */
    private int totalRecord;
    private List<ProductListBean> productList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public static class ProductListBean implements Serializable {
        private int pid;
        private String title;
        private String img;
        /**
         * Prices are strings, so they keep whatever format they were set with; summing or
         * comparing them needs parsing first.
         */
        private String price;
        private String predictRevenuePrice;
        private String productDetailUrl;
        /**
         * quantityFlag and status are raw integers with no codes defined in this class; compare
         * them only against values the caller knows.
         */
        private int quantityFlag;
        private int status;
        /**
         * Starts false on every new product; only setischeck changes it.
         */
        private boolean ischeck;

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

        public String getPredictRevenuePrice() {
            return predictRevenuePrice;
        }

        public void setPredictRevenuePrice(String predictRevenuePrice) {
            this.predictRevenuePrice = predictRevenuePrice;
        }

        public String getProductDetailUrl() {
            return productDetailUrl;
        }

        public void setProductDetailUrl(String productDetailUrl) {
            this.productDetailUrl = productDetailUrl;
        }

        public int getQuantityFlag() {
            return quantityFlag;
        }

        public void setQuantityFlag(int quantityFlag) {
            this.quantityFlag = quantityFlag;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean getischeck() {
            return ischeck;
        }

        public void setischeck(boolean ischeck) {
            this.ischeck = ischeck;
        }
    }
}
