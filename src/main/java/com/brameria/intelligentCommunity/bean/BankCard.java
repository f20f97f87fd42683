/*
 * Wraps a single bound card under bankCardInfo, mirroring the reply's nesting, so a reader goes
 * through getBankCardInfo first and gets null when that block was never set.
 */
package com.brameria.intelligentCommunity.bean;

/**
 * Reply of bankCardDetail: one bound bank card.
 */
public class BankCard {

    private BankCardInfoBean bankCardInfo;

    public BankCardInfoBean getBankCardInfo() {
        return bankCardInfo;
    }

    public void setBankCardInfo(BankCardInfoBean bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    public static class BankCardInfoBean {
        /**
         * Two separate ids live here: id for this card entry and bankId for its bank; passing the
         * wrong one to a call would name a different record.
         */
        private int id;
        private int bankId;
        private String bankName;
        /**
         * A String rather than a number, so leading zeros survive and a 19-digit card number fits,
         * which int's 10-digit range could not hold.
         */
        private String cardNum;
        private String city;
        private String openBank;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getCardNum() {
            return cardNum;
        }

        public void setCardNum(String cardNum) {
            this.cardNum = cardNum;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getOpenBank() {
            return openBank;
        }

        public void setOpenBank(String openBank) {
            this.openBank = openBank;
        }
    }
}
