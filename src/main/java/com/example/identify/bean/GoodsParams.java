package com.example.identify.bean;

/**
 * 商品参数
 */
public class GoodsParams extends Entity {

}
