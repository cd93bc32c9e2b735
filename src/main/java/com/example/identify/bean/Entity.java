package com.example.identify.bean;

/**
 *
 * 实体类基类
 *
 */
public abstract class Entity extends Base {
}
