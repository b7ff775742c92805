/*
 * Holds a task id and its created date as two plain Strings, read and written through getters and
 * setters with no checks.
 */
package com.dorvevex.module_my.bean;

public class BirthdayTask {

    private String createdDate;
    private String task_id;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }
}
