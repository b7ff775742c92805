/*
 * Holds the membership upgrade page's data: an image string, tutor details and a list of tasks.
 * Each task has two float values, a unit and a button. Most accessors are plain. getTask and the
 * task's getUnit and getTaskName replace null with an empty list or string, so callers can iterate
 * or display them without null checks. The other getters can still return null.
 */
package com.dorvevex.tk.bean;

import java.util.ArrayList;
import java.util.List;

public class MembershipUpgradeBean {

    private String image;
    private TutorBean tutor;
    private List<TaskBean> task;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public TutorBean getTutor() {
        return tutor;
    }

    public void setTutor(TutorBean tutor) {
        this.tutor = tutor;
    }

    /**
     * The empty list is new on each call and is not stored, so items added to it are lost; use
     * setTask to keep a list.
     */
    public List<TaskBean> getTask() {
        return task == null ? new ArrayList<>() : task;
    }

    public void setTask(List<TaskBean> task) {
        this.task = task;
    }

    /**
     * Tutor head image URL and account string, both null until set.
     */
    public static class TutorBean {

        private String tutorHeadimgurl;
        private String tutorWxaccount;

        public String getTutorWxaccount() {
            return tutorWxaccount;
        }

        public void setTutorWxaccount(String tutorWxaccount) {
            this.tutorWxaccount = tutorWxaccount;
        }

        public String getTutorHeadimgurl() {
            return tutorHeadimgurl;
        }

        public void setTutorHeadimgurl(String tutorHeadimgurl) {
            this.tutorHeadimgurl = tutorHeadimgurl;
        }
    }

    /**
     * One task row: a name and unit for display, two float values, and a button's name and URL.
     */
    public static class TaskBean {

        private String buttonName;
        private String unit;
        /**
         * actualKey and targetKey both default to 0 when never set.
         */
        private float actualKey;
        private String taskName;
        private float targetKey;
        private String buttonUrl;

        public String getButtonName() {
            return buttonName;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public String getUnit() {
            return unit == null ? "" : unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public float getActualKey() {
            return actualKey;
        }

        public void setActualKey(float actualKey) {
            this.actualKey = actualKey;
        }

        public String getTaskName() {
            return taskName == null ? "" : taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public float getTargetKey() {
            return targetKey;
        }

        public void setTargetKey(float targetKey) {
            this.targetKey = targetKey;
        }

        public String getButtonUrl() {
            return buttonUrl;
        }

        public void setButtonUrl(String buttonUrl) {
            this.buttonUrl = buttonUrl;
        }
    }
}
