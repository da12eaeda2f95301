package com.vivo.connect;

/**
 * 定义创建GO的创建者
 */
public @interface GoCreator {

//    SDK默认处理   serviceCenter 创建
    int DEFAILE = 0;

//    C 创建GO
    int CREATE_GO_BY_REMOTE = 1;

//    S 创建GO
    int CREATE_GO_BY_MYSELF = 2;
}
