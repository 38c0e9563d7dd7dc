package com.weldaro.qschool;

/**
 * One class as received from the class list: its id, name and image file name.
 */
public class ClassModels {
    private String classId;
    private String className;
    private String classImage;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassImage() {
        return classImage;
    }

    public void setClassImage(String classImage) {
        this.classImage = classImage;
    }
}
