/*
 * Bonus wallet page data: an integer balance and a list of FAQ entries. Each entry is a question
 * and answer pair in the static nested WalletFAQListBean. Nothing here assigns the fields.
 */
package com.ralsavia.pelvibex.model;

import java.util.List;

public class UserBonusPageInfo {
    private int balanceAmount;
    private List<WalletFAQListBean> walletFAQList;

    public int getBalanceAmount() {
        return balanceAmount;
    }

    public List<WalletFAQListBean> getWalletFAQList() {
        return walletFAQList;
    }

    public static class WalletFAQListBean {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
