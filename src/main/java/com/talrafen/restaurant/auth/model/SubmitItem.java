package com.talrafen.restaurant.auth.model;

/**
 * The last row of the form: the submit button, the switch to the other form and, when
 * registering, the newsletter check box.
 */
public class SubmitItem implements BaseRvItem {

    private final boolean login;
    private boolean checkboxInitialState;

    public SubmitItem(boolean login) {
        this.login = login;
    }

    @Override
    public int getType() {
        return 4;
    }

    public boolean isLogin() {
        return login;
    }

    public boolean isCheckboxInitialState() {
        return checkboxInitialState;
    }

    public void setCheckboxInitialState(boolean checkboxInitialState) {
        this.checkboxInitialState = checkboxInitialState;
    }
}
