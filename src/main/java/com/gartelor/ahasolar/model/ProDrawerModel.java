/*
 * Plain mutable holder for a menu entry: its name, code, access rule text and an int icon value,
 * with getters and setters and no other logic.
 */
package com.gartelor.ahasolar.model;

public class ProDrawerModel {
    private String accessRule;
    private String code;
    /**
     * Primitive int, so it reads 0 until set, while the three string fields read null.
     */
    private int imageIcon;
    private String menuName;

    public String getAccessRule() {
        return this.accessRule;
    }

    public String getCode() {
        return this.code;
    }

    public int getImageIcon() {
        return this.imageIcon;
    }

    public String getMenuName() {
        return this.menuName;
    }

    public void setAccessRule(String accessRule) {
        this.accessRule = accessRule;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setImageIcon(int imageIcon) {
        this.imageIcon = imageIcon;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
}
