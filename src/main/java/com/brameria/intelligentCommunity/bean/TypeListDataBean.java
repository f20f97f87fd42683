/*
 * The types sit two levels deep, under data and then list. A reply without data leaves getData
 * null, so a caller must check it before the list can be reached.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * The transaction types of the wallet and promotion lists (queryinfolist answers the inner list).
 */
public class TypeListDataBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * subType is the numeric id of a type, and name is its label.
             */
            private int subType;
            private String name;
            /**
             * check starts false and changes only through setCheck, so it can track which type is
             * picked, in the same shape as SuggestBean.ListBean's check.
             */
            private boolean check;

            public int getSubType() {
                return subType;
            }

            public void setSubType(int subType) {
                this.subType = subType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
