package com.example.identify.bean;

/**
 * 特卖信息
 */
public class SpecialSelling extends Entity {

}
