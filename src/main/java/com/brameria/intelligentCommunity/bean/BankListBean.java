/*
 * Holds the banks a reply offers, each ListBean carrying bankId, bankName and logo; getList
 * returns the list object itself, so a change made by one caller is seen by every other holder.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of bankList: the banks a card can be added for.
 */
public class BankListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int bankId;
        private String bankName;
        /**
         * Stored as the reply's text; this class does not decide whether it is a link or a name.
         */
        private String logo;

        public int getBankId() {
            return bankId;
        }

        public void setBankId(int bankId) {
            this.bankId = bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
