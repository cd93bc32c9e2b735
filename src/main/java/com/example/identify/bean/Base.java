/*
 * Abstract serializable root for the bean classes, carrying two shared string constants.
 */
package com.example.identify.bean;

import java.io.Serializable;

/**
 * 获得实体的基类
 *
 */
public abstract  class Base implements Serializable{

    public static final String UTF8 = "UTF-8";

    public static final String NODE_ROOT = "oschina";

    public Base() {
        super();
    }
}
