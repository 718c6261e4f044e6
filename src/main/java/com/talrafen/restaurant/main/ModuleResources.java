package com.talrafen.restaurant.main;

/**
 * What the app shows for a module: its icon and screen, and the label and program name that the
 * module list gives it.
 */
public class ModuleResources {

    private final int buttonIconId;
    private final Class<?> activityClass;
    private String buttonLabel;
    private String programName;

    public ModuleResources(int buttonIconId, Class<?> activityClass) {
        this.buttonIconId = buttonIconId;
        this.activityClass = activityClass;
    }

    public int getButtonIconId() {
        return buttonIconId;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
