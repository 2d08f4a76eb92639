/*
 * Holds one string field that is read and written through its getter and setter.
 */
package com.xy.core.common.bean;

public class CheatEntity {
    private String virtual_code;

    public String getVirtual_code() {
        return virtual_code;
    }

    public void setVirtual_code(String virtual_code) {
        this.virtual_code = virtual_code;
    }
}
