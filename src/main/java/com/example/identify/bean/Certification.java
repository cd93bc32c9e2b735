package com.example.identify.bean;

/**
 * 鉴定证书
 */
public class Certification extends Entity {

}
