/*
 * Holds the list of feedback types, where each entry pairs a numeric typeId with its display name.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of getTypeList: the feedback types.
 */
public class SuggestBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int typeId;
        private String typeName;
        /**
         * check starts false and changes only through setCheck, so it can mark which type is
         * picked while the list is on screen.
         */
        private boolean check;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
