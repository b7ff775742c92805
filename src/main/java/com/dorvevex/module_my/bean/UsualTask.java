/*
 * Holds one bulk SMS task: id, content, counts, audience, time, status and result code.
 */
package com.dorvevex.module_my.bean;

/**
 * 普通群发短信任务
 */
public class UsualTask {

    private String taskId;//任务ID
    private String content;//短信内容
    /**
     * Counts messages, which is separate from sendNum, the number of recipients.
     */
    private int sendMsgNum;//短信条数
    private int sendNum;//发送人数
    /**
     * The audience as one string; its format is not parsed here.
     */
    private String sendUsers;//发送人群
    private String sendDate;//发送时间
    /**
     * An int, so a missing value reads as 0, which means waiting to send.
     */
    private int status;//0待发送 1发送中 2已发送
    /**
     * Success is the exact text OK; any other value is stored as received.
     */
    private String code;//发送结果，OK为成功

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSendMsgNum() {
        return sendMsgNum;
    }

    public void setSendMsgNum(int sendMsgNum) {
        this.sendMsgNum = sendMsgNum;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public String getSendUsers() {
        return sendUsers;
    }

    public void setSendUsers(String sendUsers) {
        this.sendUsers = sendUsers;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
