package com.torleza.cloudpicture.bean;

import java.io.Serializable;

/**
 * The "info" of list responses. Both counts start at 0.
 */
public class PicInfoBean implements Serializable {
    private int total = 0;
    private int allTotal = 0;

    public int getAllTotal() {
        return allTotal;
    }

    public int getTotal() {
        return total;
    }
}
