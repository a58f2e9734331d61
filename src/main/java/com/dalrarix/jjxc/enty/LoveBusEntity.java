package com.dalrarix.jjxc.enty;

/**
 * 爱心专线实体类
 *
 */
public class LoveBusEntity {

}
