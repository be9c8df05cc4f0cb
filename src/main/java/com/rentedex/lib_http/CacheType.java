package com.rentedex.lib_http;

/**
 * Request cache policy; each constant's comment gives the order in which network and cache are
 * tried.
 */
public enum CacheType {
    NoCache,//无缓存
    NetElseCache,//请求网络失败，读取缓存
    CacheElseNet//读取缓存，如果不存在再去请求网络

}
