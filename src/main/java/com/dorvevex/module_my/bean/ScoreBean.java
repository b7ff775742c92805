/*
 * Holds one points write-off record: time, operator, type index, amount, note and the balance
 * after the change.
 */
package com.dorvevex.module_my.bean;

/**
 * 积分核销记录
 */
public class ScoreBean {

    private String writeoffDate;//核销时间
    private String userNickname;//操作人
    /**
     * A raw int index; the code here does not check it against the bounds of that array.
     */
    private int consumeType;//类型，Constants.consumeType 的下标
    /**
     * The amount and the balance after it are both strings, so any sums need parsing first.
     */
    private String consume;//积分数量
    private String description;//备注
    /**
     * Stored as received; nothing here checks that it equals a previous balance plus or minus
     * consume.
     */
    private String afterAmount;//变动后积分

    public String getWriteoffDate() {
        return writeoffDate;
    }

    public void setWriteoffDate(String writeoffDate) {
        this.writeoffDate = writeoffDate;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(int consumeType) {
        this.consumeType = consumeType;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAfterAmount() {
        return afterAmount;
    }

    public void setAfterAmount(String afterAmount) {
        this.afterAmount = afterAmount;
    }
}
