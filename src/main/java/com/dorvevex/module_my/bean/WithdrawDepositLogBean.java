/*
 * Holds one page of withdrawal records: total counts every record, while list holds only the
 * current page, so list.size() can be smaller than total.
 */
package com.dorvevex.module_my.bean;

import java.util.List;

/**
 * 提现记录：记录总数 total 和当前页的记录 list
 */
public class WithdrawDepositLogBean {
    /**
     * An int, so a missing value reads as 0.
     */
    private int total;//提现记录总数
    /**
     * May be null if the data has no list, since nothing here sets a default.
     */
    private List<ListBean> list;//提现记录

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One withdrawal record: status text, apply time and amount, all kept as strings.
     */
    public static class ListBean {
        /**
         * Status arrives as display text, not a code, so compare it with the text values.
         */
        private String authenStatus;//审核状态文字，如 审核中、已到账
        private String applyDate;//申请时间
        private String amount;//提现金额

        public String getAuthenStatus() {
            return authenStatus;
        }

        public void setAuthenStatus(String authenStatus) {
            this.authenStatus = authenStatus;
        }

        public String getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(String applyDate) {
            this.applyDate = applyDate;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
