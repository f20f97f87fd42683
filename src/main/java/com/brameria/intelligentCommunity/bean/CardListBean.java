/*
 * Wraps the bound bank cards, each with a numeric id, a display text and a selection flag; the
 * list is null until set.
 */
package com.brameria.intelligentCommunity.bean;

import java.util.List;

/**
 * Reply of cardlist / bankCardList: the bound bank cards.
 */
public class CardListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Each card's check flag is independent of the others; nothing in this class keeps only one
     * card selected.
     */
    public static class ListBean {
        private int id;
        private String cardInfo;
        private boolean check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCardInfo() {
            return cardInfo;
        }

        public void setCardInfo(String cardInfo) {
            this.cardInfo = cardInfo;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
