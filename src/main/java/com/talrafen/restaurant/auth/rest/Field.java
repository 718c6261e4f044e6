package com.talrafen.restaurant.auth.rest;

import com.talrafen.restaurant.auth.model.BaseRvItem;

import java.io.Serializable;

/**
 * A registration or profile field. Types: 0 phone, 1 password, 2 text, 3 description (the title
 * is the text), 5 password confirm. name is the backend key of a text field.
 */
public class Field implements BaseRvItem, Serializable {

    private String name;
    private String title;
    private int type;
    private boolean optional;
    private String value;
    private int selectedOperatorIndex;
    // Not sent anywhere: a hidden row takes no room in the form.
    private transient boolean hidden;

    public Field(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * The key of this field's value in the backend's user data.
     */
    public String getKey() {
        if (type == 0) {
            return "phone";
        }
        if (type == 1) {
            return "password";
        }
        return name != null ? name : title;
    }

    public Field copyWithValue(String value) {
        Field copy = new Field(type, title);
        copy.name = name;
        copy.optional = optional;
        copy.value = value;
        return copy;
    }

    @Override
    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean getOptional() {
        return optional;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getSelectedOperatorIndex() {
        return selectedOperatorIndex;
    }

    public void setSelectedOperatorIndex(int selectedOperatorIndex) {
        this.selectedOperatorIndex = selectedOperatorIndex;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
